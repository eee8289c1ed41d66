/*
 * Chip row of CityEntity3.ContentBean items, labelled with each bean's name.
 */
package dw.com.adapter;

import android.content.Context;

import java.util.List;

import dw.com.entity.CityEntity3;

public class GridView3Adapter extends ChipAdapter<CityEntity3.ContentBean> {
    public GridView3Adapter(Context context, List<CityEntity3.ContentBean> list) {
        super(context, list);
    }

    @Override
    String name(CityEntity3.ContentBean bean) {
        return bean.getName();
    }
}
