package dw.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.List;

import dw.com.entity.BusinessDetailEntity;

public class GalleryshopmsgAdapter extends BaseAdapter {
    private Context context;
    private List<BusinessDetailEntity.ContentBean.PiclistBean> list;

    public GalleryshopmsgAdapter(Context context, List<BusinessDetailEntity.ContentBean.PiclistBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<BusinessDetailEntity.ContentBean.PiclistBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        new AQuery(imageView).id(imageView).image(list.get(position % list.size()).getImgurl(), true, true, 0, 0, null, 0, 0);
        return imageView;
    }
}
