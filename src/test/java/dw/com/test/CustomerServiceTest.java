/*
 * Opens the customer-service dialog from the mine tab and checks its QQ and phone lines. It checks
 * the intent sent when each line is tapped, and the toast shown when nothing can take the QQ link.
 */
package dw.com.test;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 联系客服 on the mine tab. */
public class CustomerServiceTest extends AppTest {

    @Test
    public void dialogShowsQqAndPhoneAndHandsOutChatAndCall() {
        loggedIn("1");
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("linear_kefu");
        assertEquals("联系客服", d.text("text_dialog_title"));
        assertEquals("QQ客服：100000001", d.text("message"));
        assertEquals("400-000-0000", d.text("message_two"));
        d.tap("message");
        Intent qq = d.outgoing().get(0);
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa", qq.getData().getScheme());
        // The dialog is reopened with linear_kefu before the phone line is tapped, so the call is
        // the second intent sent.
        d.tap("linear_kefu").tap("message_two");
        Intent call = d.outgoing().get(1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getData().toString());
    }

    @Test
    public void chatWithoutQqTellsTheUser() {
        loggedIn("1");
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("linear_kefu");
        // With activity checking on, starting an unresolvable intent throws, which sends the tap
        // down the app's no-QQ path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles mqqwpa:
        d.tap("message");
        assertTrue(d.toasts().contains("请先安装QQ"));
    }
}
