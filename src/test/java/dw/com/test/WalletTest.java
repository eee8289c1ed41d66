/*
 * Signs in as uid 1, whose wallet shows 995.00, and checks recharging and withdrawing. A recharge
 * through Alipay creates an order that stays unpaid and leaves the balance at 995.00. A withdrawal
 * of 100 with safe code 666666 posts to Kq/tixian, returns to the main screen and leaves 895.00.
 * The refusal tests show the order of checks: amount first, then method or safe code, then the
 * password, then the balance.
 */
package dw.com.test;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recharge and withdraw from the home tab's wallet. */
public class WalletTest extends AppTest {

    private void home() {
        loggedIn("1");
        d.launch().waitMs(3000);
    }

    @Test
    public void rechargeMakesOrderThatStaysUnpaid() throws Exception {
        home();
        d.tap("btn_index_topup");
        assertEquals("995.00", d.text("text_topup_money"));
        d.type("edit_price", "50").tap("relative_apply").tap("message");
        assertEquals("支付宝支付", d.text("text_apply"));
        d.tap("btn_topups").waitMs(500);
        assertEquals("recharge 50.00 unpaid", server.lastOrder());
        assertTrue(d.top() instanceof AccountRechargeActivity);
        // Read back from the server, the balance must still be 995.00, because the order was never
        // paid.
        assertTrue(CashActivityTest.get("ysindex/uid/1.html").contains("\"yemoney\":\"995.00\""));
    }

    @Test
    public void rechargeNeedsAmountAndMethod() {
        home();
        d.tap("btn_index_topup").tap("btn_topups");
        assertEquals("[请输入充值金额]", d.toasts().toString());
        d.type("edit_price", "50").tap("btn_topups");
        assertEquals("[请选择支付方式]", d.toasts().toString());
        assertNull(server.lastOrder());
    }

    @Test
    public void withdrawClosesScreenAndWalletDrops() throws Exception {
        home();
        d.tap("btn_index_depose");
        assertEquals("995.00", d.text("text_deposit"));
        d.type("edit_amount", "100").type("edit_safepwd", "666666");
        assertTrue(CashActivityTest.serverLog(() -> d.tap("btn_deposit")).contains("POST Kq/tixian "));
        assertEquals("[提现申请已提交]", d.toasts().toString());
        assertTrue(d.top() instanceof MainActivity);
        // 995.00 less the 100 withdrawn leaves 895.00 on the home tab.
        assertEquals("895.00", d.text("text_index_qd"));
    }

    @Test
    public void withdrawChecksFieldsAndShowsRefusals() {
        home();
        d.tap("btn_index_depose").tap("btn_deposit");
        assertEquals("[请输入提现金额]", d.toasts().toString());
        // 5000 is above the 995.00 balance, but that refusal only appears once a correct safe code
        // is given.
        d.type("edit_amount", "5000").tap("btn_deposit");
        assertEquals("[请输入提现安全码]", d.toasts().toString());
        d.type("edit_safepwd", "111111").tap("btn_deposit");
        assertEquals("[安全密码错误]", d.toasts().toString());
        d.type("edit_safepwd", "666666").tap("btn_deposit");
        assertEquals("[钱包余额不足]", d.toasts().toString());
        assertTrue(d.top() instanceof DepositActivity);
    }
}
