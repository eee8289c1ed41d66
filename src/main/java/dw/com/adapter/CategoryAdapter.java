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

import dw.com.entity.BusinessViewpagerEntity;
import dw.com.test.R;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<BusinessViewpagerEntity.ContentBean> list;

    public CategoryAdapter(Context context, List<BusinessViewpagerEntity.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updata(List<BusinessViewpagerEntity.ContentBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_category_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusinessViewpagerEntity.ContentBean bean = list.get(position);
        holder.name.setText(bean.getName());
        new AQuery(convertView).id(holder.img).image(bean.getImgurl(), true, true, 0, 0, null, 0, 0);
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
    }
}
