/*
 * Base for endless image galleries: it reports a huge count and maps each position back to a bean
 * with modulo. Rows are built in code as full-size ImageViews rather than inflated, and each
 * bean's url loads through AQuery.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.List;

/** Endless Gallery of full-size images, one per bean, repeating the list. */
abstract class LoopGalleryAdapter<T> extends BeanAdapter<T> {
    LoopGalleryAdapter(Context context, List<T> list) {
        // Layout 0 is never inflated, because newRow is overridden below.
        super(context, list, 0);
    }

    abstract String imgurl(T bean);

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the Gallery keep scrolling; an empty list gives 0, so getItem and
        // bind are not reached with a zero divisor.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // With 3 beans, position 7 maps to index 7 % 3 = 1.
        return list.get(position % list.size());
    }

    @Override
    View newRow(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the picture to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    void bind(View row, int position) {
        new AQuery(row).id(row).image(imgurl(list.get(position % list.size())), true, true, 0, 0, null, 0, 0);
    }
}
