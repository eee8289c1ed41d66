/*
 * Shows each InformationEntity.ContentBean as an item_message row with title and add_time.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.InformationEntity;
import dw.com.test.R;

public class NewAdapter extends BeanAdapter<InformationEntity.ContentBean> {
    public NewAdapter(Context context, List<InformationEntity.ContentBean> list) {
        super(context, list, R.layout.item_message);
    }

    @Override
    void bind(View row, int position) {
        InformationEntity.ContentBean bean = list.get(position);
        texts(row, new int[]{R.id.item_msg_title, R.id.item_msg_time}, bean.getTitle(), bean.getAdd_time());
        // The dot shows only when state is "2"; the equals call on the literal also handles a null
        // state.
        view(row, R.id.item_msg_dot).setVisibility("2".equals(bean.getState()) ? View.VISIBLE : View.INVISIBLE);
    }
}
