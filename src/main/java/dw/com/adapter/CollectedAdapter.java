package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import dw.com.entity.VipCollectEntity;
import dw.com.test.R;

public class CollectedAdapter extends BaseAdapter {
    private Context context;
    private List<VipCollectEntity.ContentBean> list;
    private OnClick listener;

    public CollectedAdapter(Context context, List<VipCollectEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<VipCollectEntity.ContentBean> list) {
        this.list = list;
    }

    public interface OnClick {
        void onclicklisenter(int postion);
    }

    public void setlistener(OnClick listener) {
        this.listener = listener;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_collect_name);
            holder.address = (TextView) convertView.findViewById(R.id.item_collect_address);
            holder.cancel = (Button) convertView.findViewById(R.id.item_collect_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipCollectEntity.ContentBean bean = list.get(position);
        holder.name.setText(bean.getNickname());
        holder.address.setText(bean.getAddress());
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onclicklisenter(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        Button cancel;
        TextView name, address;
    }
}
