/*
 * Fills item_score_detail rows from PayDetailEntity.ContentBean, with title, money and add_time
 * going to the three DETAIL_IDS views, so money sits in the point view.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.PayDetailEntity;
import dw.com.test.R;

public class PayDetailAdapter extends BeanAdapter<PayDetailEntity.ContentBean> {
    public PayDetailAdapter(Context context, List<PayDetailEntity.ContentBean> list) {
        super(context, list, R.layout.item_score_detail);
    }

    @Override
    void bind(View row, int position) {
        PayDetailEntity.ContentBean bean = list.get(position);
        texts(row, DETAIL_IDS, bean.getTitle(), bean.getMoney(), bean.getAdd_time());
    }
}
