/*
 * Shows each MonitorEntity news bean as an item_news row with title and add_time text and its
 * imgurl loaded into the row's image view.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.MonitorEntity;
import dw.com.test.R;

public class MonitorAdapter extends BeanAdapter<MonitorEntity.ContentBean.NewslistBean> {
    public MonitorAdapter(Context context, List<MonitorEntity.ContentBean.NewslistBean> list) {
        super(context, list, R.layout.item_news);
    }

    @Override
    void bind(View row, int position) {
        MonitorEntity.ContentBean.NewslistBean bean = list.get(position);
        texts(row, new int[]{R.id.item_news_title, R.id.item_news_time}, bean.getTitle(), bean.getAdd_time());
        image(row, R.id.item_news_img, bean.getImgurl());
    }
}
