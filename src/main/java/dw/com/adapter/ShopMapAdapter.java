/*
 * Shows each ShopListEntity.ContentBean as an item_shop row with nickname and address text and its
 * imgurl loaded into the row's image view.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.ShopListEntity;
import dw.com.test.R;

public class ShopMapAdapter extends BeanAdapter<ShopListEntity.ContentBean> {
    public ShopMapAdapter(Context context, List<ShopListEntity.ContentBean> list) {
        super(context, list, R.layout.item_shop);
    }

    @Override
    void bind(View row, int position) {
        ShopListEntity.ContentBean bean = list.get(position);
        texts(row, new int[]{R.id.item_shop_name, R.id.item_shop_address}, bean.getNickname(), bean.getAddress());
        image(row, R.id.item_shop_img, bean.getImgurl());
    }
}
