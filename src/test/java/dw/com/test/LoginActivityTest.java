/*
 * Drives the login screen: a valid login that reaches the home tab and then logs out, and the
 * toast for each rejected input. It also runs the three-step password reset and checks that
 * afterwards only the new password works.
 */
package dw.com.test;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    /**
     * Fills both fields and submits; loginRules calls it repeatedly on the same screen.
     */
    private void login(String phone, String password) {
        d.type("login_account", phone).type("login_password", password).tap("login");
    }

    @Test
    public void goodPhoneAndPasswordOpenHomeTab() {
        d.launch().waitMs(3000);
        login("13800000001", "123456");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("995.00", d.text("text_index_qd"));
        d.tap("linear_mine").tap("img_set").tap("btn_exit");
        // After logout the phone number stays filled in but the password field is empty.
        assertEquals(Arrays.asList("13800000001", ""), Arrays.asList(d.text("login_account"), d.text("login_password")));
    }

    @Test
    public void loginRules() {
        d.launch().waitMs(3000);
        login("13800000001", "654321");
        login("13899999999", "123456");
        login("", "123456");
        login("13800000001", "12345");
        // There is one toast per attempt, in order: wrong password, unknown number, empty account,
        // and a 5-character password below the 6–18 range.
        assertEquals(Arrays.asList("密码错误", "该手机号未注册", "用户名不能为空!", "密码位数为6-18位!"), d.toasts());
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void forgottenPasswordResetInThreeStepsThenLogin() {
        d.launch().waitMs(3000);
        d.tap("text_login_forget").type("edit_forget_phone", "13800000001").tap("btn_next_one").tap("btn_next_two");
        d.tap("resend").type("edit_code", "x").tap("btn_next_two");
        d.type("edit_forget_password", "888888").tap("btn_next_three");
        assertTrue(d.top() instanceof LoginSetPwd3Activity);
        // Step three has not finished without a verified code, so the test backs up to step two.
        // It enters the code the server last sent to this number.
        d.back().type("edit_code", server.lastSmsCode("13800000001")).tap("btn_next_two");
        d.type("edit_forget_password", "888888").tap("btn_next_three");
        assertTrue(d.top() instanceof LoginActivity);
        login("13800000001", "123456");
        // The toast list ends with 密码错误 because the old password now fails.
        assertEquals(Arrays.asList("验证码输入错误！", "发送成功！", "验证码输入错误", "密码重置成功", "密码错误"), d.toasts());
        login("13800000001", "888888");
        assertTrue(d.top() instanceof MainActivity);
    }
}
