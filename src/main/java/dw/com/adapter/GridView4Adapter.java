/*
 * Chip row of BusinessViewpagerEntity.ContentBean categories, labelled with each bean's name.
 */
package dw.com.adapter;

import android.content.Context;

import java.util.List;

import dw.com.entity.BusinessViewpagerEntity;

public class GridView4Adapter extends ChipAdapter<BusinessViewpagerEntity.ContentBean> {
    public GridView4Adapter(Context context, List<BusinessViewpagerEntity.ContentBean> list) {
        super(context, list);
    }

    @Override
    String name(BusinessViewpagerEntity.ContentBean bean) {
        return bean.getName();
    }
}
