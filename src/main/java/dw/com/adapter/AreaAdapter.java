/*
 * Shows each CityEntity.ContentBean as one item_area row whose item_area_name text is the bean's
 * name; list handling and view caching come from BeanAdapter.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.CityEntity;
import dw.com.test.R;

public class AreaAdapter extends BeanAdapter<CityEntity.ContentBean> {
    public AreaAdapter(Context context, List<CityEntity.ContentBean> list) {
        super(context, list, R.layout.item_area);
    }

    @Override
    void bind(View row, int position) {
        text(row, R.id.item_area_name, list.get(position).getName());
    }
}
