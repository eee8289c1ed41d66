package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dw.com.entity.VipzxEntity2;
import dw.com.test.R;

public class InfoAdapter extends BaseAdapter {
    private Context context;
    private List<VipzxEntity2> list;

    public InfoAdapter(Context context, List<VipzxEntity2> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<VipzxEntity2> list) {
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
            holder.title = (TextView) convertView.findViewById(R.id.item_news_title);
            holder.time = (TextView) convertView.findViewById(R.id.item_news_time);
            convertView.findViewById(R.id.item_news_img).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipzxEntity2 bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getAdd_time());
        return convertView;
    }

    static class ViewHolder {
        TextView title, time;
    }
}
