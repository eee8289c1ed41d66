package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import dw.com.entity.InformationEntity;
import dw.com.test.R;

public class NewAdapter extends BaseAdapter {
    private Context context;
    private List<InformationEntity.ContentBean> list;

    public NewAdapter(Context context, List<InformationEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<InformationEntity.ContentBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_msg_title);
            holder.time = (TextView) convertView.findViewById(R.id.item_msg_time);
            holder.dot = (ImageView) convertView.findViewById(R.id.item_msg_dot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InformationEntity.ContentBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getAdd_time());
        holder.dot.setVisibility("2".equals(bean.getState()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        ImageView dot;
        TextView title, time;
    }
}
