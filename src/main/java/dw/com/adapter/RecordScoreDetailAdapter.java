package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dw.com.entity.YjscoreEntity;
import dw.com.test.R;

public class RecordScoreDetailAdapter extends BaseAdapter {
    private Context context;
    private List<YjscoreEntity.ContentBean> list;

    public RecordScoreDetailAdapter(Context context, List<YjscoreEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<YjscoreEntity.ContentBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_detail, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_detail_title);
            holder.point = (TextView) convertView.findViewById(R.id.item_detail_point);
            holder.time = (TextView) convertView.findViewById(R.id.item_detail_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YjscoreEntity.ContentBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.point.setText(bean.getPoint());
        holder.time.setText(bean.getAdd_time());
        return convertView;
    }

    static class ViewHolder {
        TextView title, point, time;
    }
}
