/*
 * Endless Gallery of BusinessDetailEntity pictures, loading each bean's imgurl as a full-size
 * image.
 */
package dw.com.adapter;

import android.content.Context;

import java.util.List;

import dw.com.entity.BusinessDetailEntity;

public class GalleryshopmsgAdapter extends LoopGalleryAdapter<BusinessDetailEntity.ContentBean.PiclistBean> {
    public GalleryshopmsgAdapter(Context context, List<BusinessDetailEntity.ContentBean.PiclistBean> list) {
        super(context, list);
    }

    public void setList(List<BusinessDetailEntity.ContentBean.PiclistBean> list) {
        // Replaces the list without notifying; the caller must call notifyDataSetChanged.
        this.list = list;
    }

    @Override
    String imgurl(BusinessDetailEntity.ContentBean.PiclistBean bean) {
        return bean.getImgurl();
    }
}
