/*
 * Checks the splash screen's three-second delay: with no saved login it moves on to the login
 * screen, and with uid 1 saved it opens the main screen showing the server's figures 995.00 and
 * 85.00.
 */
package dw.com.test;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void withoutSavedUidOpensLoginAfterThreeSeconds() {
        d.launch();
        assertTrue(d.top() instanceof WelcomeActivity);
        d.waitMs(3000);
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void withSavedUidOpensHomeTabWithServerFigures() {
        loggedIn("1");
        d.launch().waitMs(3000);
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("995.00", d.text("text_index_qd"));
        assertEquals("85.00", d.text("text_index_yin"));
    }
}
