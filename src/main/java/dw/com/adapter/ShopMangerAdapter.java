/*
 * Photo grid with one ImageView row per PhotoInfo. Its static showPhoto, also used by
 * ChoosePhotoListAdapter, loads http paths through AQuery and decodes local files at reduced size.
 */
package dw.com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import dw.com.test.R;

public class ShopMangerAdapter extends BeanAdapter<PhotoInfo> {
    public ShopMangerAdapter(Context context, List<PhotoInfo> list) {
        super(context, list, R.layout.item_photo);
    }

    public void updateAp(List<PhotoInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    void bind(View row, int position) {
        // The row is cast to ImageView, so the root of item_photo must be an ImageView.
        showPhoto((ImageView) row, list.get(position).getPhotoPath());
    }

    static void showPhoto(ImageView imageView, String path) {
        // Only paths starting with "http" go through AQuery's cache; anything else is treated as a
        // local file.
        if (path != null && path.startsWith("http")) {
            new AQuery(imageView).id(imageView).image(path, true, true, 0, 0, null, 0, 0);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Scales the longer side toward about 200 px: 4000x3000 gives inSampleSize 20, while
        // 150x100 gives 0, raised to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
