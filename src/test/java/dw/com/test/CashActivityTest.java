/*
 * Tests the merchant's scanner and cashier on the home tab. Links are handed to the QR screen
 * through d.camera, and server effects are read with get or captured with serverLog. Merchant uid
 * 2 scans uid 1's member link, completes a sale that moves points and commission, and meets each
 * field check in turn. Ordinary member uid 1 is refused both features.
 */
package dw.com.test;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Scanner;

import dw.com.zxing.activity.QR_code_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The merchant's scan and cashier on the home tab. */
public class CashActivityTest extends AppTest {
    /**
     * Prefix of an accepted member link. The tests append a code and .html, such as HZ0001.html.
     */
    static final String LINK = "http://www.shop-app.example/index.php?s=/Home/Appdefault/extend/server_id/";

    private void home(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
    }

    static String get(String route) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "index.php?s=/Home/Appdefault/" + route).openStream()) {
            // The \A delimiter makes next() return the whole response body.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The stand-in server's log of the requests the job sends: method, route and keys. */
    static String serverLog(Runnable job) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped for a UTF-8 buffer while the job runs. It is restored in the
        // finally block even if the job throws, so later output goes to the real stream.
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        return log.toString("UTF-8");
    }

    @Test
    public void scanOfMemberLinkOpensCashierWithPhone() throws Exception {
        home("2");
        d.tap("linear_zxing");
        assertTrue(d.top() instanceof QR_code_Activity);
        assertEquals("扫一扫", d.text("top_Center"));
        // A known code on the accepted prefix opens the cashier with the member's phone number
        // already filled in.
        d.camera(LINK + "HZ0001.html");
        assertTrue(d.top() instanceof CashActivity);
        assertEquals("13800000001", d.text("edit_cash_account"));
    }

    @Test
    public void scanRefusesOtherLinksUnknownCodesAndMembers() throws Exception {
        home("2");
        // Three rejected links follow: another host, an unknown code on the right prefix, and the
        // right host without server_id. Each one returns to the main screen with a single toast.
        d.tap("linear_zxing").camera("http://www.other.example/server_id/HZ0001.html");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("[账号错误]", d.toasts().toString());
        d.tap("linear_zxing").camera(LINK + "ZZ9999.html");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("[无效的二维码]", d.toasts().toString());
        d.tap("linear_zxing").camera("http://www.shop-app.example/index.php?s=/Home/Appdefault/index.html");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("[账号错误]", d.toasts().toString());
        d = new dw.com.host.Driver();
        home("1");
        d.tap("linear_zxing");
        assertTrue(d.top() instanceof MainActivity);
        // endsWith lets earlier toasts precede the refusal for member uid 1.
        assertTrue(d.toasts().toString().endsWith("暂无权限，请申请成为商家]"));
        d.tap("linear_cash");
        assertEquals("[暂无权限，请申请成为商家]", d.toasts().toString());
    }

    @Test
    public void saleMovesPointsAndCommission() throws Exception {
        home("2");
        d.tap("linear_cash");
        // Worked numbers: 715.0 can be collected before the sale of 30, and 685.0 after it, 30
        // less. The same sale leaves the home tab's figure at 26.50 and uid 1's ypoint at 115.00.
        assertEquals("可收银715.0 (元)", d.text("text_ke"));
        d.type("edit_cash_account", "13800000001").type("edit_cash_xiaofei", "30")
                .type("edit_cash_beizhu", "晚餐/饮料").type("edit_cash_savepwd", "666666");
        // The tap must print a POST to Collect/getxiaofei in the server's log.
        assertTrue(serverLog(() -> d.tap("btn_cash_shou")).contains("POST Collect/getxiaofei "));
        assertEquals("[收银成功]", d.toasts().toString());
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("26.50", d.text("text_index_yj"));
        assertTrue(get("ysindex/uid/1.html").contains("\"ypoint\":\"115.00\""));
        d.tap("linear_cash");
        assertEquals("可收银685.0 (元)", d.text("text_ke"));
    }

    @Test
    public void cashierChecksEachFieldAndShowsRefusal() throws Exception {
        home("2");
        d.tap("linear_cash");
        // A step {field id, text} types into that field. A step {"", toast} taps collect and
        // expects exactly that toast. Each check is therefore reached only after the one before it
        // is satisfied.
        String[][] steps = {{"", "账号不能为空！"}, {"edit_cash_account", "13800000001"}, {"", "消费金额不能为空！"},
                {"edit_cash_xiaofei", "0"}, {"", "消费金额必须大于0！"}, {"edit_cash_xiaofei", "30"}, {"", "交易说明不能为空！"},
                {"edit_cash_beizhu", "午餐"}, {"", "安全密码不能为空！"}, {"edit_cash_savepwd", "111111"}, {"", "安全密码错误"}};
        for (String[] s : steps) {
            if (s[0].isEmpty()) {
                d.tap("btn_cash_shou");
                assertEquals("[" + s[1] + "]", d.toasts().toString());
            } else {
                d.type(s[0], s[1]);
            }
        }
        // After the refused sale uid 1's ypoint stays at 85.00, 30 below the 115.00 reached after
        // the successful sale of 30. The cashier also stays open.
        assertTrue(get("ysindex/uid/1.html").contains("\"ypoint\":\"85.00\""));
        assertTrue(d.top() instanceof CashActivity);
    }
}
