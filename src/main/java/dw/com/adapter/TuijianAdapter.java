package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dw.com.entity.TJVipEntity;
import dw.com.test.R;

public class TuijianAdapter extends BaseAdapter {
    private Context context;
    private List<TJVipEntity.ContentBean> list;

    public TuijianAdapter(Context context, List<TJVipEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<TJVipEntity.ContentBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuijian, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_tj_name);
            holder.phone = (TextView) convertView.findViewById(R.id.item_tj_phone);
            holder.time = (TextView) convertView.findViewById(R.id.item_tj_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TJVipEntity.ContentBean bean = list.get(position);
        holder.name.setText(bean.getNickname());
        holder.phone.setText(bean.getPhone());
        holder.time.setText(bean.getAdd_time());
        return convertView;
    }

    static class ViewHolder {
        TextView name, phone, time;
    }
}
