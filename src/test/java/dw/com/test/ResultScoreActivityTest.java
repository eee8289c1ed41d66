/*
 * Tests redeeming gold points for cash from the riches tab: the balance and the redeemable amount,
 * the detail list, a redemption sent to the server, and each rejected input.
 */
package dw.com.test;

import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResultScoreActivityTest extends AppTest {

    private void gold() {
        loggedIn("1");
        d.launch().waitMs(3000);
        d.tap("linear_riches").tap("relative_rich_jin").toasts();
    }

    private void redeem(String point, String pwd) {
        d.type("edit_duihuan_score", point).type("edit_duihuan_savepwd", pwd).tap("btn_duihuans");
    }

    @Test
    public void redeemWithSafePasswordAndDetail() throws Exception {
        gold();
        assertEquals("300", d.text("text_jin_count"));
        // 300 points show as 285.00 yuan redeemable, and redeeming 100 later credits 95.00; both
        // are 95% of the points.
        assertEquals("可兑奖为 285.00 (元)", d.text("text_kjpoint"));
        d.tap("btn_detail");
        assertEquals(2, ((ListView) d.find("rich_record_detail_listview2")).getAdapter().getCount());
        assertEquals("积分兑换", d.text("item_detail_title"));
        d.back();
        // The server log must contain a POST to Appdefault/dypoint while the redemption runs.
        assertTrue(CashActivityTest.serverLog(() -> redeem("100", "666666")).contains("POST Appdefault/dypoint "));
        assertEquals(Collections.singletonList("兑换成功，到账95.00元"), d.toasts());
        assertEquals(MainActivity.class, d.top().getClass());
        // The app is back on the main screen with 200 gold points left, which is 300 − 100.
        assertEquals("200", d.text("text_rich_jinscore"));
        assertEquals("1090.00", d.text("text_rich_money"));
    }

    @Test
    public void validationToastsAndRefusedAnswer() {
        gold();
        redeem("", "666666");
        redeem("0", "666666");
        redeem("10", "");
        // 301 exceeds the 300 balance, and none of these four rejected inputs leaves the screen.
        redeem("301", "666666");
        assertEquals(ResultScoreActivity.class, d.top().getClass());
        redeem("10", "111111");
        assertEquals(Arrays.asList("要兑换的积分为空！", "请输入大于0的兑换积分！", "安全码为空！", "积分不足！", "安全密码错误"),
                d.toasts());
        assertEquals("300", d.back().text("text_rich_jinscore"));
    }
}
