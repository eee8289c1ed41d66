/*
 * Tests the settings screen: the update check, feedback submitted from it, logout, and feedback
 * validation. Each test logs in user 1 and opens settings from the mine tab.
 */
package dw.com.test;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SetActivityTest extends AppTest {

    private void toSettings() {
        loggedIn("1");
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("img_set");
    }

    @Test
    public void updateCheckFeedbackAndLogout() {
        toSettings();
        // The update check only raises a toast, so the feedback page then opens from the same
        // settings screen.
        d.tap("relative_gengxin").tap("relative_set_suggest").tap("text_type").tap("message_two");
        d.type("edit_opin_content", "很好用").tap("btn_opin_commit");
        assertEquals(Arrays.asList("已经是最新版本", "提交成功!"), d.toasts());
        assertTrue(d.top() instanceof SetActivity);
        d.tap("btn_exit");
        assertTrue(d.top() instanceof LoginActivity);
        // A relaunch after logout must still start at login.
        d.launch().waitMs(3000);
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void feedbackNeedsTypeAndText() {
        toSettings();
        d.tap("relative_set_suggest").type("edit_opin_content", "很好用").tap("btn_opin_commit");
        // The first submit had no type, and this one has a type but empty text, which gives the
        // two toasts in order.
        d.tap("text_type").tap("message").type("edit_opin_content", "").tap("btn_opin_commit");
        assertEquals(Arrays.asList("请选择类型", "请输入反馈内容"), d.toasts());
        assertTrue(d.top() instanceof OpinionActivity);
    }
}
