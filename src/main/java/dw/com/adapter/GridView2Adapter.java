/*
 * Chip row of CityEntity2.ContentBean items, labelled with each bean's name.
 */
package dw.com.adapter;

import android.content.Context;

import java.util.List;

import dw.com.entity.CityEntity2;

public class GridView2Adapter extends ChipAdapter<CityEntity2.ContentBean> {
    public GridView2Adapter(Context context, List<CityEntity2.ContentBean> list) {
        super(context, list);
    }

    @Override
    String name(CityEntity2.ContentBean bean) {
        return bean.getName();
    }
}
