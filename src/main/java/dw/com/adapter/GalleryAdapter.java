/*
 * Endless Gallery of MonitorEntity index banners, loading each bean's imgurl as a full-size image.
 */
package dw.com.adapter;

import android.content.Context;

import java.util.List;

import dw.com.entity.MonitorEntity;

public class GalleryAdapter extends LoopGalleryAdapter<MonitorEntity.ContentBean.IndexbannerBean> {
    public GalleryAdapter(Context context, List<MonitorEntity.ContentBean.IndexbannerBean> list) {
        super(context, list);
    }

    @Override
    String imgurl(MonitorEntity.ContentBean.IndexbannerBean bean) {
        return bean.getImgurl();
    }
}
