package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import dw.com.entity.CardEntity;
import dw.com.test.R;

public class CardAdapter extends BaseAdapter {
    private Context context;
    private List<CardEntity.ContentBean> list;

    public CardAdapter(Context context, List<CardEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<CardEntity.ContentBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
            holder = new ViewHolder();
            holder.bank = (TextView) convertView.findViewById(R.id.item_card_bank);
            holder.type = (TextView) convertView.findViewById(R.id.item_card_type);
            holder.num = (TextView) convertView.findViewById(R.id.item_card_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardEntity.ContentBean bean = list.get(position);
        String num = bean.getKnum() == null ? "" : bean.getKnum();
        holder.bank.setText(bean.getYinhang());
        holder.type.setText(bean.getYhtype());
        holder.num.setText("**** **** **** " + num.substring(Math.max(0, num.length() - 4)));
        return convertView;
    }

    static class ViewHolder {
        TextView bank, type, num;
    }
}
