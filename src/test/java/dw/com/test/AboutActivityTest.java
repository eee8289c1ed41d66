/*
 * Checks that, for a logged-in user, the about row on the mine tab opens AboutActivity. Its
 * WebView must load page/about.html from the test server's base URL.
 */
package dw.com.test;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class AboutActivityTest extends AppTest {

    @Test
    public void aboutOpensTheAddressOfTheUserCentre() {
        loggedIn("1");
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("relative_mine_about");
        assertTrue(d.top() instanceof AboutActivity);
        assertTrue(d.screen(), d.screen().contains("webview_about WebView \"" + server.getBaseUrl() + "page/about.html\""));
    }
}
