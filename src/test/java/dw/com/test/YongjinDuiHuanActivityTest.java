/*
 * Covers commission redemption for merchant uid 2, who holds 25.00. The screen offers 23.75, which
 * is 25.00 less five percent, and redeeming 10 credits 9.50 and leaves 15.00. Input is refused in
 * the order the toasts show: empty, zero, missing password, more than held, then wrong password. A
 * detail request made without the proxy setting shows the no-network view, and tapping that view
 * loads the seven rows.
 */
package dw.com.test;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class YongjinDuiHuanActivityTest extends AppTest {

    private void commission() {
        loggedIn("2");
        d.launch().waitMs(3000);
        d.tap("linear_riches").tap("relative_rich_yongjin").toasts();
    }

    /**
     * Fills the amount and the safe password, then submits; an empty string leaves that field
     * blank.
     */
    private void redeem(String amount, String pwd) {
        d.type("edit_duihuan_score", amount).type("edit_duihuan_savepwd", pwd).tap("btn_duihuans");
    }

    @Test
    public void redeemWithSafePasswordAndDetail() throws Exception {
        commission();
        assertEquals("25.00", d.text("text_jin_count"));
        assertEquals("可兑换为 23.75 (元)", d.text("text_kjpoint"));
        d.tap("btn_detail");
        assertEquals("佣金明细", d.text("top_Center"));
        assertEquals(7, ((ListView) d.find("rich_record_detail_listview2")).getAdapter().getCount());
        d.back();
        assertTrue(CashActivityTest.serverLog(() -> redeem("10", "666666")).contains("POST Appdefault/dybypoint "));
        assertEquals(Collections.singletonList("兑换成功，到账9.50元"), d.toasts());
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals("15.00", d.text("text_rich_yjscore"));
        assertEquals("2037.29", d.text("text_rich_money"));
    }

    @Test
    public void validationToastsAndRefusedAnswer() {
        commission();
        redeem("", "666666");
        redeem("0", "666666");
        redeem("10", "");
        // 26 is more than the 25.00 held.
        redeem("26", "666666");
        assertEquals(YongjinDuiHuanActivity.class, d.top().getClass());
        redeem("10", "111111");
        assertEquals(Arrays.asList("请输入兑换积分", "请输入大于0的兑换积分", "请输入安全密码", "金额不足！", "安全密码错误"),
                d.toasts());
        // After all the refusals, the commission on the riches tab is still 25.00.
        assertEquals("25.00", d.back().text("text_rich_yjscore"));
    }

    @Test
    public void detailRetryAfterNoNetworkLoadsCommission() {
        commission();
        System.clearProperty("http.proxyHost");
        try {
            d.tap("btn_detail");
        } finally {
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
        assertEquals(View.VISIBLE, d.find("linear_nowifi").getVisibility());
        d.tap("linear_nowifi");
        assertEquals(7, ((ListView) d.find("rich_record_detail_listview2")).getAdapter().getCount());
    }
}
