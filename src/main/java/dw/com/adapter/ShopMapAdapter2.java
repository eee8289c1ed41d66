/*
 * Same rows as ShopMapAdapter; it adds only a constructor that passes the context and list
 * through.
 */
package dw.com.adapter;

import android.content.Context;

import java.util.List;

import dw.com.entity.ShopListEntity;

public class ShopMapAdapter2 extends ShopMapAdapter {
    public ShopMapAdapter2(Context context, List<ShopListEntity.ContentBean> list) {
        super(context, list);
    }
}
