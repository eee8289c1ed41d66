/*
 * Photo grid that shows the chosen PhotoInfo items followed by one trailing add cell. The count is
 * the list size plus one, so a null or empty list shows only the add cell. Photos are drawn
 * through ShopMangerAdapter.showPhoto, and every cell reports its position to the OnClick
 * listener.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import dw.com.test.R;

public class ChoosePhotoListAdapter extends BeanAdapter<PhotoInfo> {
    private OnClick listener;

    public interface OnClick {
        void onclicklisenter(int position);
    }

    public ChoosePhotoListAdapter(Context context, List<PhotoInfo> list) {
        super(context, list, R.layout.item_photo);
    }

    public void updateAp(List<PhotoInfo> list) {
        // Unlike updata, this also notifies, so the grid redraws at once.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setlistener(OnClick listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no bean, so it returns null.
        return position < super.getCount() ? list.get(position) : null;
    }

    @Override
    void bind(View row, final int position) {
        if (position < super.getCount()) {
            // The row is cast to ImageView, so the root of item_photo must be an ImageView.
            ShopMangerAdapter.showPhoto((ImageView) row, list.get(position).getPhotoPath());
        } else {
            ((ImageView) row).setImageResource(R.drawable.img_add_photo);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A position equal to the photo count means the add cell was tapped.
                    listener.onclicklisenter(position);
                }
            }
        });
    }
}
