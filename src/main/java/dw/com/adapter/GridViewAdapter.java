/*
 * Chip row of CityEntity.ContentBean items, labelled with each bean's name.
 */
package dw.com.adapter;

import android.content.Context;

import java.util.List;

import dw.com.entity.CityEntity;

public class GridViewAdapter extends ChipAdapter<CityEntity.ContentBean> {
    public GridViewAdapter(Context context, List<CityEntity.ContentBean> list) {
        super(context, list);
    }

    @Override
    String name(CityEntity.ContentBean bean) {
        return bean.getName();
    }
}
