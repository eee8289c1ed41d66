/*
 * Checks that the business tab's category grid shows four categories, that the first category's
 * shop list holds its two restaurants but not the hotel, and that in map mode the first marker's
 * bubble names the shop and opens its detail screen.
 */
package dw.com.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopActivityTest extends AppTest {

    /** Every text shown inside a view, in order. */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void categoryListsItsShopsAndMapBubbleOpensShop() {
        loggedIn("1");
        d.launch().waitMs(3000).tap("linear_business");
        assertEquals("美食餐饮 酒店住宿 休闲娱乐 生活服务 ", texts(d.find("gridview_business")));
        d.item("gridview_business", 0);
        String rows = texts(d.find("shop_listView"));
        assertTrue(rows.contains("李记火锅") && rows.contains("山城小面"));
        assertFalse(rows.contains("嘉陵江大酒店"));

        // After switching to the map, the list container must be GONE before the first map item is
        // picked.
        d.tap("text_top_map");
        assertEquals(View.GONE, d.find("linear_shop_list").getVisibility());
        d.item("bmapView", 0);
        assertEquals("李记火锅", d.text("text_title"));
        assertEquals("重庆市渝中区八一路88号", d.text("my_postion"));
        d.tap("text_title");
        assertTrue(d.top() instanceof ShopMessageActivity);
        assertEquals("李记火锅", d.text("text_shop_detail_name"));
    }
}
