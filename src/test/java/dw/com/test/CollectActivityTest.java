/*
 * Checks the favourites list on the mine tab: its rows, opening a favourite's shop page, and
 * removing rows. The list is reopened after each return to confirm each removal held, until the
 * empty panel shows.
 */
package dw.com.test;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectActivityTest extends AppTest {

    @Test
    public void favouritesOpenAndRemoveOnServer() {
        loggedIn("1");
        d.launch().waitMs(3000).tap("linear_mine").tap("linear_collect");
        // The expected string holds each row's name, address and 删除 label in order; user 1 starts
        // with two favourites.
        assertEquals("嘉陵江大酒店 重庆市南岸区南滨路66号 删除 山城小面 重庆市江北区观音桥步行街12号 删除 ",
                ShopActivityTest.texts(d.find("collect_li_parent")));
        d.item("collect_li_parent", 0);
        assertTrue(d.top() instanceof ShopMessageActivity);
        assertEquals("嘉陵江大酒店", d.text("text_shop_detail_name"));

        d.back().tap("item_collect_cancel");
        assertEquals("山城小面 重庆市江北区观音桥步行街12号 删除 ", ShopActivityTest.texts(d.find("collect_li_parent")));
        // Leaving and reopening the list reloads it, so seeing the same single row proves the
        // removal was kept.
        d.back().tap("linear_collect");
        assertEquals("山城小面 重庆市江北区观音桥步行街12号 删除 ", ShopActivityTest.texts(d.find("collect_li_parent")));
        d.tap("item_collect_cancel").back().tap("linear_collect");
        assertEquals(View.VISIBLE, d.find("linear_nomsg").getVisibility());
    }

    @Test
    public void lastFavouriteRemovedOnItsPageLeavesNoStaleRow() {
        loggedIn("1");
        d.launch().waitMs(3000).tap("linear_mine").tap("linear_collect");
        // One removal leaves one favourite. Opening it and tapping linear_collect_shop on its page
        // removes the last one, so returning must show no rows.
        d.tap("item_collect_cancel").item("collect_li_parent", 0).tap("linear_collect_shop").back();
        assertTrue(d.top() instanceof CollectActivity);
        assertEquals(View.VISIBLE, d.find("linear_nomsg").getVisibility());
        assertEquals(0, ((android.widget.ListView) d.find("collect_li_parent")).getAdapter().getCount());
    }
}
