/*
 * Shows each VipCollectEntity.ContentBean as an item_collect row with nickname and address, and
 * reports taps on the row's cancel view to the OnClick listener by position.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.VipCollectEntity;
import dw.com.test.R;

public class CollectedAdapter extends BeanAdapter<VipCollectEntity.ContentBean> {
    private OnClick listener;

    public CollectedAdapter(Context context, List<VipCollectEntity.ContentBean> list) {
        super(context, list, R.layout.item_collect);
    }

    public interface OnClick {
        void onclicklisenter(int postion);
    }

    public void setlistener(OnClick listener) {
        this.listener = listener;
    }

    @Override
    void bind(View row, final int position) {
        VipCollectEntity.ContentBean bean = list.get(position);
        texts(row, new int[]{R.id.item_collect_name, R.id.item_collect_address}, bean.getNickname(), bean.getAddress());
        // The click handler reads the listener field when tapped, so a listener set after binding
        // still receives taps from rows already shown.
        view(row, R.id.item_collect_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position is passed; the listener must look the bean up in its own
                    // list.
                    listener.onclicklisenter(position);
                }
            }
        });
    }
}
