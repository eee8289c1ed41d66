package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import dw.com.entity.MonitorEntity;
import dw.com.test.R;

public class MonitorAdapter extends BaseAdapter {
    private Context context;
    private List<MonitorEntity.ContentBean.NewslistBean> list;

    public MonitorAdapter(Context context, List<MonitorEntity.ContentBean.NewslistBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<MonitorEntity.ContentBean.NewslistBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_news_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_news_title);
            holder.time = (TextView) convertView.findViewById(R.id.item_news_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MonitorEntity.ContentBean.NewslistBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getAdd_time());
        new AQuery(convertView).id(holder.img).image(bean.getImgurl(), true, true, 0, 0, null, 0, 0);
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView title, time;
    }
}
