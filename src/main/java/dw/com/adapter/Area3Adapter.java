/*
 * Shows each CityEntity3.ContentBean as one item_area row whose item_area_name text is the bean's
 * name; list handling and view caching come from BeanAdapter.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.CityEntity3;
import dw.com.test.R;

public class Area3Adapter extends BeanAdapter<CityEntity3.ContentBean> {
    public Area3Adapter(Context context, List<CityEntity3.ContentBean> list) {
        super(context, list, R.layout.item_area);
    }

    @Override
    void bind(View row, int position) {
        text(row, R.id.item_area_name, list.get(position).getName());
    }
}
