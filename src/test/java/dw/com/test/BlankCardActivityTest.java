/*
 * Tests adding a bank card for uid 2 from the riches tab. It covers the empty-list state and the
 * order in which the add form validates. A saved card must appear masked in the list and in full
 * on its detail screen.
 */
package dw.com.test;

import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class BlankCardActivityTest extends AppTest {

    private void addCardScreen() {
        loggedIn("2");
        d.launch().waitMs(3000);
        // Toasts raised on the way in are read and dropped before the test starts checking.
        d.tap("linear_riches").tap("relative_rich_card").toasts();
    }

    @Test
    public void addCardThenListAndDetail() {
        addCardScreen();
        assertEquals(View.VISIBLE, d.find("linear_nomsg").getVisibility());
        assertEquals("添加", d.text("top_Right"));
        // top_Right opens the add form from the list, and the same id saves the card on the form.
        d.tap("top_Right").tap("relative_blank").item("listview_blank_deposit", 1);
        d.tap("relative_score_more").tap("message");
        d.tap("relative_area").item("listview_area_pro", 0).item("listview_area_city", 0).item("listview_area_town", 0);
        d.type("edit_add_blank_name", "李商家").type("edit_add_blank_kanum", "6222020200009876543")
                .type("edit_add_blank_kai", "八一路支行").tap("top_Right");
        assertEquals(Collections.singletonList("绑定成功"), d.toasts());
        assertEquals(BlankCardActivity.class, d.top().getClass());
        assertEquals(View.GONE, d.find("top_Right").getVisibility());
        assertEquals("工商银行", d.text("item_card_bank"));
        // Only the last four digits of the 19-digit card number appear in the list, 6543, behind
        // three masked groups.
        assertEquals("**** **** **** 6543", d.text("item_card_num"));
        d.item("rich_card_listviews", 0);
        assertEquals(BlankDetailActivity.class, d.top().getClass());
        assertEquals("6222020200009876543", d.text("edit_add_blank_kanum"));
        assertEquals("储蓄卡", d.text("text_type"));
        assertEquals("主城区-渝中区", d.text("text_namearea"));
    }

    @Test
    public void eachMissingFieldHasItsToast() {
        addCardScreen();
        // The first tap opens the form. Each later tap comes after one more field is filled,
        // giving one toast per gap in check order.
        d.tap("top_Right").tap("top_Right").type("edit_add_blank_name", "李商家").tap("top_Right")
                .type("edit_add_blank_kanum", "6222020200009876543").tap("top_Right")
                .type("edit_add_blank_kai", "八一路支行").tap("top_Right");
        // Province 1, city 2 fills the area without a town pick, leaving the bank as the next gap.
        d.tap("relative_area").item("listview_area_pro", 1).item("listview_area_city", 2).tap("top_Right");
        assertEquals("四川省-雅安市", d.text("text_namearea"));
        d.tap("relative_blank").item("listview_blank_deposit", 0).tap("top_Right");
        assertEquals(Arrays.asList("开户名不能为空！", "卡号不能为空！", "开户行不能为空！", "请选择开户行所在区域",
                "银行不能为空！", "类型不能为空！"), d.toasts());
    }
}
