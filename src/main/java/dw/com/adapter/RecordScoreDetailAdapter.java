/*
 * Fills item_score_detail rows from YjscoreEntity.ContentBean, with title, point and add_time
 * going to the three DETAIL_IDS views in that order.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.YjscoreEntity;
import dw.com.test.R;

public class RecordScoreDetailAdapter extends BeanAdapter<YjscoreEntity.ContentBean> {
    public RecordScoreDetailAdapter(Context context, List<YjscoreEntity.ContentBean> list) {
        super(context, list, R.layout.item_score_detail);
    }

    @Override
    void bind(View row, int position) {
        YjscoreEntity.ContentBean bean = list.get(position);
        texts(row, DETAIL_IDS, bean.getTitle(), bean.getPoint(), bean.getAdd_time());
    }
}
