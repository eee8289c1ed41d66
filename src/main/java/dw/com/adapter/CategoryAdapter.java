/*
 * Shows each BusinessViewpagerEntity.ContentBean as an item_category row with its name as text and
 * its imgurl loaded through AQuery into the image view.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.BusinessViewpagerEntity;
import dw.com.test.R;

public class CategoryAdapter extends BeanAdapter<BusinessViewpagerEntity.ContentBean> {
    public CategoryAdapter(Context context, List<BusinessViewpagerEntity.ContentBean> list) {
        super(context, list, R.layout.item_category);
    }

    @Override
    void bind(View row, int position) {
        BusinessViewpagerEntity.ContentBean bean = list.get(position);
        text(row, R.id.item_category_name, bean.getName());
        image(row, R.id.item_category_img, bean.getImgurl());
    }
}
