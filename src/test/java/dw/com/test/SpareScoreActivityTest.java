/*
 * Covers the stock-points screen of the riches tab. Merchant uid 2 sees 715 points, filters the
 * detail list by tab, and buys points with the wallet balance, which returns to the main screen
 * with updated figures. An Alipay purchase only creates an unpaid order, missing input and too
 * large an amount are refused by toast, and member uid 1 is refused both buying and the cashier.
 */
package dw.com.test;

import android.widget.ListView;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpareScoreActivityTest extends AppTest {

    private void spare(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
        d.tap("linear_riches").tap("relative_rich_kucun").toasts();
    }

    private int rows() {
        return ((ListView) d.find("rich_kucun_detail_listviews")).getAdapter().getCount();
    }

    /**
     * message picks Alipay and message_two picks the wallet balance, as the tests use them.
     */
    private void buy(String amount, String way) {
        d.tap("btn_kucun_buy_score").type("edit_money", amount).tap("text_zifu").tap(way).tap("btn_buy");
    }

    @Test
    public void balanceDetailTabsAndBuyWithBalance() {
        spare("2");
        assertEquals("715", d.text("text_by_money"));
        d.tap("btn_kucun_detail");
        // The four rows on the all tab split two and two between the result and cash tabs.
        assertEquals(4, rows());
        d.tap("linear_result");
        assertEquals(2, rows());
        assertEquals("收银：赵普通 聚餐", d.text("item_detail_title"));
        d.tap("linear_cash");
        assertEquals(2, rows());
        assertEquals("购买库存积分", d.text("item_detail_title"));
        d.back();
        buy("100", "message_two");
        assertEquals(Collections.singletonList("购买成功"), d.toasts());
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals("1927.79", d.text("text_rich_money"));
        // Buying 100 with the balance raises the stock points from 715 to 815.
        assertEquals("815", d.text("text_rich_byscore"));
    }

    @Test
    public void alipayOrderIsUnpaidCashierOpensAndRefusalsShow() throws Exception {
        spare("2");
        // The first submit has no amount and the second has no payment method, which gives the two
        // toasts in that order.
        d.tap("btn_kucun_buy_score").tap("btn_buy").type("edit_money", "50").tap("btn_buy");
        assertEquals(Arrays.asList("请输入金额", "选择支付方式"), d.toasts());
        d.back();
        // System.out is swapped for a buffer so that the order line printed during the purchase
        // can be checked, and it is restored in finally so a failure does not leave output
        // captured.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            buy("50", "message");
            d.waitMs(500);
        } finally {
            System.setOut(out);
        }
        // The 50.00 Alipay order for uid 2 stays unpaid, the buy screen stays open and no toast
        // appears.
        assertTrue(log.toString("UTF-8").contains(" buy uid 2 50.00 unpaid"));
        assertEquals(BuyScoreActivity.class, d.top().getClass());
        assertEquals(Collections.emptyList(), d.toasts());
        d.back().tap("btn_kucun_cash");
        assertEquals(CashActivity.class, d.top().getClass());
        assertEquals("715", d.text("text_cash_count"));
        d.back();
        // An amount far above the wallet balance is refused by toast.
        buy("99999", "message_two");
        assertEquals(Collections.singletonList("钱包余额不足"), d.toasts());
    }

    @Test
    public void memberIsRefusedBuyAndCashier() {
        spare("1");
        d.tap("btn_kucun_buy_score").tap("btn_kucun_cash");
        assertEquals(Arrays.asList("暂无权限，请申请成为商家", "暂无权限，请申请成为商家"), d.toasts());
        assertEquals(SpareScoreActivity.class, d.top().getClass());
    }
}
