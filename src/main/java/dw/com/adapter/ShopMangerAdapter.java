package dw.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import dw.com.test.R;

public class ShopMangerAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoInfo> list;

    public ShopMangerAdapter(Context context, List<PhotoInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateAp(List<PhotoInfo> list) {
        this.list = list;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        }
        showPhoto((ImageView) convertView, list.get(position).getPhotoPath());
        return convertView;
    }

    static void showPhoto(ImageView imageView, String path) {
        if (path != null && path.startsWith("http")) {
            new AQuery(imageView).id(imageView).image(path, true, true, 0, 0, null, 0, 0);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
