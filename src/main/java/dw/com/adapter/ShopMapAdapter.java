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

import dw.com.entity.ShopListEntity;
import dw.com.test.R;

public class ShopMapAdapter extends BaseAdapter {
    private Context context;
    private List<ShopListEntity.ContentBean> list;

    public ShopMapAdapter(Context context, List<ShopListEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<ShopListEntity.ContentBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_shop_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_shop_name);
            holder.address = (TextView) convertView.findViewById(R.id.item_shop_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopListEntity.ContentBean bean = list.get(position);
        holder.name.setText(bean.getNickname());
        holder.address.setText(bean.getAddress());
        new AQuery(convertView).id(holder.img).image(bean.getImgurl(), true, true, 0, 0, null, 0, 0);
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name, address;
    }
}
