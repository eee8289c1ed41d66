/*
 * Shows each CardEntity.ContentBean as an item_card row with bank, type and a masked card number.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.CardEntity;
import dw.com.test.R;

public class CardAdapter extends BeanAdapter<CardEntity.ContentBean> {
    public CardAdapter(Context context, List<CardEntity.ContentBean> list) {
        super(context, list, R.layout.item_card);
    }

    @Override
    void bind(View row, int position) {
        CardEntity.ContentBean bean = list.get(position);
        // Keeps only the last four characters: "1234567890123456" shows as "**** **** **** 3456",
        // "12" as "**** **** **** 12", null as "**** **** **** ".
        String num = bean.getKnum() == null ? "" : bean.getKnum();
        texts(row, new int[]{R.id.item_card_bank, R.id.item_card_type, R.id.item_card_num}, bean.getYinhang(),
                bean.getYhtype(), "**** **** **** " + num.substring(Math.max(0, num.length() - 4)));
    }
}
