/*
 * Shows each TJVipEntity.ContentBean as an item_tuijian row with its nickname, phone and add_time
 * in three text views.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.TJVipEntity;
import dw.com.test.R;

public class TuijianAdapter extends BeanAdapter<TJVipEntity.ContentBean> {
    public TuijianAdapter(Context context, List<TJVipEntity.ContentBean> list) {
        super(context, list, R.layout.item_tuijian);
    }

    @Override
    void bind(View row, int position) {
        TJVipEntity.ContentBean bean = list.get(position);
        texts(row, new int[]{R.id.item_tj_name, R.id.item_tj_phone, R.id.item_tj_time},
                bean.getNickname(), bean.getPhone(), bean.getAdd_time());
    }
}
