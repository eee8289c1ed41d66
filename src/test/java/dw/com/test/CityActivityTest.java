/*
 * Tests the search chooser opened from the business tab, where four horizontal lists pick filters
 * by index and a keyword narrows the search. A match opens ShopActivity, no match keeps the
 * chooser with a toast, and tapping the title opens ShopListActivity.
 */
package dw.com.test;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CityActivityTest extends AppTest {

    @Test
    public void searchByRegionCategoryAndKeyword() {
        loggedIn("1");
        d.launch().waitMs(3000).tap("linear_business").tap("top_right_img");
        d.item("id_recyclerview_horizontal", 0).item("id_recyclerview_horizontal2", 0)
                .item("id_recyclerview_horizontal3", 1).item("id_recyclerview_horizontal4", 0);
        d.type("edit_keyword", "小面").tap("btn_finish");
        assertTrue(d.top() instanceof ShopActivity);
        // ShopActivityTest.texts joins the list's row texts. A single matching shop is expected.
        assertEquals("山城小面 重庆市江北区观音桥步行街12号 ", ShopActivityTest.texts(d.find("shop_listView")));

        d.back().type("edit_keyword", "火锅").tap("btn_finish");
        assertTrue(d.top() instanceof CityActivity);
        assertEquals("[暂无数据]", d.toasts().toString());

        d.tap("top_Center");
        assertTrue(d.top() instanceof ShopListActivity);
        assertEquals("[success 1]", d.toasts().toString());
    }

    @Test
    public void anotherProvinceDropsTheEarlierCityAndTown() {
        loggedIn("1");
        d.launch().waitMs(3000).tap("linear_business").tap("top_right_img");
        // Picking province 1 after province 0's city and town must drop those picks. The results
        // must then include both shops checked below.
        d.item("id_recyclerview_horizontal", 0).item("id_recyclerview_horizontal2", 0).item("id_recyclerview_horizontal3", 0)
                .item("id_recyclerview_horizontal", 1).tap("btn_finish");
        assertTrue(d.top() instanceof ShopActivity);
        String rows = ShopActivityTest.texts(d.find("shop_listView"));
        assertTrue(rows, rows.contains("锦江宾馆") && rows.contains("涪城家政"));
    }
}
