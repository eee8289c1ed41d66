/*
 * Shows each ShoperDetailEntity.ContentBean as an item_agent_shop row with its nickname, phone and
 * address in three text views.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.ShoperDetailEntity;
import dw.com.test.R;

public class AgentDetailAdapter extends BeanAdapter<ShoperDetailEntity.ContentBean> {
    public AgentDetailAdapter(Context context, List<ShoperDetailEntity.ContentBean> list) {
        super(context, list, R.layout.item_agent_shop);
    }

    @Override
    void bind(View row, int position) {
        ShoperDetailEntity.ContentBean bean = list.get(position);
        // texts pairs ids with values by index, so these three ids must stay in the same order as
        // the three getters after them.
        texts(row, new int[]{R.id.item_agent_name, R.id.item_agent_phone, R.id.item_agent_address},
                bean.getNickname(), bean.getPhone(), bean.getAddress());
    }
}
