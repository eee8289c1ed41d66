/*
 * Signs in as merchant uid 2 and opens the shop editor from the mine tab, where the stored name,
 * phone, area, intro and two photos are checked. An empty intro must be refused by toast, and a
 * new intro must be saved and shown again when the editor is reopened.
 */
package dw.com.test;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopMangerActivityTest extends AppTest {

    @Test
    public void merchantEditsIntro() {
        loggedIn("2");
        d.launch().waitMs(3000).tap("linear_mine").tap("relative_mine_shop");
        assertTrue(d.top() instanceof ShopMangerActivity);
        assertEquals("李记火锅", d.text("edit_manger_name"));
        assertEquals("023-63800001", d.text("edit_manger_phone"));
        assertEquals("重庆市主城区渝中区", d.text("edit_manger_area"));
        assertTrue(d.text("edit_manger_ms").startsWith("老字号重庆火锅"));
        assertEquals(2, ((android.widget.GridView) d.find("lv_photo2")).getAdapter().getCount());

        d.type("edit_manger_ms", "").tap("top_Right");
        assertEquals("[请输入商家介绍]", d.toasts().toString());
        d.type("edit_manger_ms", "新的介绍").tap("top_Right");
        assertTrue(d.toasts().contains("提交成功!"));
        d.tap("relative_mine_shop");
        assertEquals("新的介绍", d.text("edit_manger_ms"));
    }
}
