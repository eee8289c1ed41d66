/*
 * Drives the account screens of a logged-in fixture user and checks the UI. It also checks stored
 * state by reading server routes directly with plain GET requests. Some tests switch to a fresh
 * Driver to act as another user within the same test, while the server keeps the earlier steps'
 * changes. assertToast demands exactly one toast since the last read.
 */
package dw.com.test;

import android.view.View;

import dw.com.host.Driver;

import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account management and its screens: upgrade, personal info, safety and login passwords. */
public class AccountMangerActivityTest extends AppTest {

    /**
     * Saves the uid before launch and waits three seconds for the splash to reach the main screen.
     * It then opens the account row on the mine tab.
     */
    private void openAccount(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("relative_mine_account");
    }

    /**
     * Returns the whole UTF-8 body of a server route. The \A delimiter matches only at the start
     * of input, so next() yields everything.
     */
    private static String get(String route) throws Exception {
        try (Scanner s = new Scanner(new URL(server.getBaseUrl() + "index.php?s=/Home/" + route).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private void assertToast(String text) {
        // Compares against a one-element list, so an extra or a missing toast also fails the
        // check.
        assertEquals(Arrays.asList(text), d.toasts());
    }

    @Test
    public void eachRowOpensItsScreen() {
        openAccount("2");
        assertEquals("普通商家", d.text("text_vip_dj"));
        // rows and screens are parallel arrays: row i must open screens[i]. top_back must return
        // to the account screen before the next row is tapped.
        String[] rows = {"relative_vip_updata", "relative_vip_msg", "relative_savepwd_set", "relative_loginpwd_set"};
        Class<?>[] screens = {AccountVipUpDataActivity.class, AccountVipMsgActivity.class, AccountSavePwdActivity.class,
                AccountLoginPwdActivity.class};
        for (int i = 0; i < rows.length; i++) {
            d.tap(rows[i]);
            assertEquals(screens[i], d.top().getClass());
            d.tap("top_back");
            assertTrue(d.top() instanceof AccountMangerActivity);
        }
    }

    @Test
    public void upgradeToGoldFromTheBalance() throws Exception {
        openAccount("1");
        d.tap("relative_vip_updata").tap("relative_updata").tap("message");
        assertEquals("金卡会员", d.text("text_vip"));
        assertEquals("￥100.00", d.text("text_price"));
        // Toasts raised while choosing are read and dropped, so assertToast below sees only what
        // the apply button produces.
        d.tap("relative_apply_for").tap("message_two").toasts();
        d.tap("btn_applyfor");
        assertToast("升级成功");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("金卡会员", d.text("text_mine_dj"));
        assertEquals(View.VISIBLE, d.find("img_02").getVisibility());
        d.tap("linear_index");
        assertEquals("895.00", d.text("text_index_qd"));
        // The upgrade must also reach another user's record: the route for uid 2 has to report a
        // yjscore of 35.00.
        assertTrue(get("Appdefault/richindex/uid/2").contains("\"yjscore\":\"35.00\""));
    }

    @Test
    public void upgradeRules() {
        openAccount("1");
        d.tap("relative_vip_updata").tap("btn_applyfor");
        // With nothing chosen, the missing member type is reported before the payment method.
        assertToast("请选择会员类型");
        d.tap("relative_updata").tap("message_two");
        assertEquals("￥300.00", d.text("text_price"));
        d.tap("btn_applyfor");
        assertToast("请选择支付方式");
        // Alipay: an order, which the billing stand-in leaves unpaid
        d.tap("relative_apply_for").tap("message").tap("btn_applyfor");
        assertTrue(d.top() instanceof AccountVipUpDataActivity);
        d.tap("top_back").tap("top_back");
        // After backing out twice, the mine tab still shows the old level, VIP.
        assertEquals("VIP", d.text("text_mine_dj"));
        // the wallet is short
        d = new Driver();
        openAccount("4");
        d.tap("relative_vip_updata").tap("relative_updata").tap("message").tap("relative_apply_for").tap("message_two");
        d.toasts();
        d.tap("btn_applyfor");
        assertToast("钱包余额不足");
        assertTrue(d.top() instanceof AccountVipUpDataActivity);
        // a diamond member
        d = new Driver();
        // The same taps as for uid 4, but this user is refused because of their level rather than
        // their balance.
        openAccount("7");
        d.tap("relative_vip_updata").tap("relative_updata").tap("message").tap("relative_apply_for").tap("message_two");
        d.toasts();
        d.tap("btn_applyfor");
        assertToast("您的会员等级已不用进行升级！");
    }

    @Test
    public void personalInfoChangesNameAreaAndPhotos() throws Exception {
        openAccount("1");
        d.tap("relative_vip_msg");
        assertEquals("13800000001", d.text("edit_msg_phone"));
        assertEquals("重庆市-主城区-渝中区", d.text("text_address_area"));
        d.type("edit_msg_realname", "张三丰").type("edit_msg_card", "50010319900101123X");
        // Picks by index in the three area lists: province 0, city 0, town 1. This moves the area
        // from 渝中区 to 江北区 within the same city.
        d.tap("text_address_area").item("listview_area_pro", 0).item("listview_area_city", 0).item("listview_area_town", 1);
        assertEquals("重庆市-主城区-江北区", d.text("text_address_area"));
        File png = new File("src/main/res/drawable/user.png").getAbsoluteFile();
        for (String photo : new String[]{"person_head_layout", "card_zheng_img", "card_fan_img"}) {
            // Each of the three photo slots opens the same album popup and receives the same PNG
            // from the app's drawable resources.
            d.tap(photo).tap("window_person_head_album").pick(png);
        }
        d.tap("btn_msg_commit");
        assertToast("修改成功!");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("张三丰", d.text("text_mine_name"));
        d.tap("relative_mine_account").tap("relative_vip_msg");
        assertEquals("张三丰", d.text("edit_msg_realname"));
        assertEquals("50010319900101123X", d.text("edit_msg_card"));
        assertEquals("重庆市-主城区-江北区", d.text("text_address_area"));
        String info = get("Appdefault/editusersindex/uid/1");
        // The stored record must show bstatus 0 and contain an upload/ path for the saved photos.
        assertTrue(info, info.contains("\"bstatus\":\"0\"") && info.contains("upload/"));
    }

    @Test
    public void personalInfoRules() {
        openAccount("1");
        // The name check runs first. The later 10-character ID number is rejected too, and neither
        // submission leaves the form.
        d.tap("relative_vip_msg").type("edit_msg_realname", "").tap("btn_msg_commit");
        assertToast("请输入名字");
        d.type("edit_msg_realname", "张会员").type("edit_msg_card", "5001031990").tap("btn_msg_commit");
        assertToast("请重新输入身份证");
        assertTrue(d.top() instanceof AccountVipMsgActivity);
    }

    /**
     * Taps the row, types a into field one and b into field two, then presses the submit button.
     */
    private void passwords(String row, String one, String two, String button, String a, String b) {
        d.tap(row).type(one, a).type(two, b).tap(button);
    }

    @Test
    public void safePasswordIsWhatRedemptionsCheck() throws Exception {
        openAccount("1");
        passwords("relative_savepwd_set", "edit_new_savepwd", "edit_new_agin_savepwd", "btn_commit", "888888", "888888");
        assertToast("安全密码设置成功");
        assertTrue(d.top() instanceof AccountMangerActivity);
        // The redemption route must reject a different code and accept 888888, which proves the
        // new safe password was stored on the server.
        assertTrue(get("Appdefault/dypoint/uid/1/safepassword/666666/point/10").contains("安全密码错误"));
        assertTrue(get("Appdefault/dypoint/uid/1/safepassword/888888/point/10").contains("兑换成功"));
    }

    @Test
    public void safePasswordRules() {
        openAccount("1");
        // Each case is {first entry, second entry, expected toast}: empty, mismatched, 5
        // characters and 19 characters. The last two cases bound the length to 6 through 18.
        String[][] cases = {{"", "666666", "请输入安全密码！"}, {"666666", "666667", "输入的安全密码不同！"},
                {"12345", "12345", "请输入6位以上的安全密码！"}, {"1234567890123456789", "1234567890123456789", "安全密码位数为6-18位"}};
        for (String[] c : cases) {
            passwords("relative_savepwd_set", "edit_new_savepwd", "edit_new_agin_savepwd", "btn_commit", c[0], c[1]);
            assertToast(c[2]);
            // Closes the form only if it is still on top, so every case starts from the account
            // screen.
            if (d.top() instanceof AccountSavePwdActivity) d.tap("top_back");
        }
    }

    @Test
    public void passwordsWithSlashAndSpaceAreKeptWhole() throws Exception {
        openAccount("1");
        passwords("relative_savepwd_set", "edit_new_savepwd", "edit_new_agin_savepwd", "btn_commit", "66/66 66", "66/66 66");
        // The slash and the space must survive whole. Sent encoded as %2F and %20 in the route,
        // the saved password still matches.
        assertTrue(get("Appdefault/dypoint/uid/1/safepassword/66%2F66%2066/point/10").contains("兑换成功"));
        passwords("relative_loginpwd_set", "edit_pwd_one", "edit_pwd_two", "btn_genggai", "12/34 56", "12/34 56");
        // After the change the login form is on top, and the new password containing a slash and a
        // space must log in.
        d.type("login_account", "13800000001").type("login_password", "12/34 56").tap("login");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void loginPasswordChangeLogsOut() {
        openAccount("1");
        passwords("relative_loginpwd_set", "edit_pwd_one", "edit_pwd_two", "btn_genggai", "654321", "654321");
        assertToast("密码修改成功，请重新登录");
        assertTrue(d.top() instanceof LoginActivity);
        // The old password 123456 must be rejected before the new one is accepted.
        d.type("login_account", "13800000001").type("login_password", "123456").tap("login");
        assertToast("密码错误");
        d.type("login_password", "654321").tap("login");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void loginPasswordRules() {
        openAccount("1");
        String[][] cases = {{"", "654321", "密码不能为空！"}, {"654321", "654322", "输入的密码不同！"}, {"12345", "12345", "请输入6位以上的密码！"},
                {"1234567890123456789", "1234567890123456789", "密码位数为6-18位"}};
        for (String[] c : cases) {
            passwords("relative_loginpwd_set", "edit_pwd_one", "edit_pwd_two", "btn_genggai", c[0], c[1]);
            assertToast(c[2]);
            if (d.top() instanceof AccountLoginPwdActivity) d.tap("top_back");
        }
        assertTrue(d.top() instanceof AccountMangerActivity);
    }
}
