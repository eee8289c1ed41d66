/*
 * Shows each VipzxEntity2 as an item_news row with its title and add_time text.
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import dw.com.entity.VipzxEntity2;
import dw.com.test.R;

public class InfoAdapter extends BeanAdapter<VipzxEntity2> {
    public InfoAdapter(Context context, List<VipzxEntity2> list) {
        super(context, list, R.layout.item_news);
    }

    @Override
    void bind(View row, int position) {
        VipzxEntity2 bean = list.get(position);
        texts(row, new int[]{R.id.item_news_title, R.id.item_news_time}, bean.getTitle(), bean.getAdd_time());
        // These beans have no image, so the layout's image view is hidden to stop it taking space.
        view(row, R.id.item_news_img).setVisibility(View.GONE);
    }
}
