/*
 * Shows each CityEntity2.ContentBean as one item_area row whose item_area_name text is the bean's
 * name; list handling and view caching come from BeanAdapter.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.CityEntity2;
import dw.com.test.R;

public class Area2Adapter extends BeanAdapter<CityEntity2.ContentBean> {
    public Area2Adapter(Context context, List<CityEntity2.ContentBean> list) {
        super(context, list, R.layout.item_area);
    }

    @Override
    void bind(View row, int position) {
        text(row, R.id.item_area_name, list.get(position).getName());
    }
}
