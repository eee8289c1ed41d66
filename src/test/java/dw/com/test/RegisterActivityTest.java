/*
 * Walks the registration screen reached from login: fetching an SMS code, registering with and
 * without a referral code, then logging in with the new account. It also checks the wrong-code and
 * already-registered toasts, the terms page and the share text.
 */
package dw.com.test;

import android.content.Intent;

import org.junit.Test;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTest {

    @Test
    public void registerWithReferralCodeThenLogIn() throws Exception {
        d.launch().waitMs(3000);
        d.tap("text_login_register").type("phoneET", "13900000009").tap("btn_get");
        // The real code is read back from the test server for this number, so the form passes the
        // code check.
        d.type("accountET", "新人").type("passwordET", "654321").type("edit_code", server.lastSmsCode("13900000009"))
                .type("edit_tjid", "HZ0002").tap("register");
        assertEquals(Arrays.asList("发送成功！", "注册成功"), d.toasts());
        assertTrue(d.top() instanceof LoginActivity);
        // The referral list for uid 2, whose code is HZ0002, is fetched from the server and must
        // now include the new nickname.
        String referred = new Scanner(new URL(server.getBaseUrl() + "index.php?s=/Home/Appdefault/mytguserinfo/uid/2/type/1").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(referred, referred.contains("\"nickname\":\"新人\""));
        d.type("login_account", "13900000009").type("login_password", "654321").tap("login");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void nameAndPasswordWithSlashAndSpaceAreKeptWhole() {
        d.launch().waitMs(3000);
        d.tap("text_login_register").type("phoneET", "13900000009").tap("btn_get");
        // The name and password contain a slash and a space. Logging in with the same password and
        // reading the name back shows that neither was cut or altered.
        d.type("accountET", "小 明/A").type("passwordET", "ab/c 123").type("edit_code", server.lastSmsCode("13900000009")).tap("register");
        d.type("login_account", "13900000009").type("login_password", "ab/c 123").tap("login");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("小 明/A", d.tap("linear_mine").text("text_mine_name"));
    }

    @Test
    public void codeRulesTermsAndShare() {
        d.launch().waitMs(3000);
        // No code was requested before this register tap, so 123456 is rejected with the first
        // toast.
        d.tap("text_login_register").type("accountET", "新人").type("passwordET", "654321").type("phoneET", "13900000009")
                .type("edit_code", "123456").tap("register");
        d.type("phoneET", "13800000001").tap("btn_get");
        assertEquals(Arrays.asList("验证码输入错误", "该号码已被注册！"), d.toasts());
        d.tap("text_see_tiaokuan");
        assertTrue(d.screen(), d.screen().contains("会员服务协议"));
        d.back().tap("top_Right");
        Intent share = d.outgoing().get(d.outgoing().size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("注册优选会员，消费返银点 " + server.getBaseUrl() + "page/about.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
