/*
 * Covers the information centre and the message centre under the mine tab, comparing on-screen
 * rows with what the test's HTTP server returns. The helpers log a user in and open the mine tab,
 * fetch a URL as a string, and count message-list rows.
 */
package dw.com.test;

import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 资讯中心 and 消息中心, from the mine tab. */
public class MessageActivityTest extends AppTest {

    private void mine(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
        d.tap("linear_mine");
    }

    private String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private int rows() {
        return ((ListView) d.find("listview_msg")).getAdapter().getCount();
    }

    @Test
    public void infoCentreShowsTheTabsAndTheirArticlesAndOpensOne() throws Exception {
        mine("1");
        d.tap("relative_mine_information");
        assertEquals("平台公告", d.text("text_broadcast"));
        assertEquals("商家动态", d.text("text_lianmeng"));
        assertEquals("玩转优选", d.text("text_play"));
        assertEquals("端午节服务安排", d.text("item_news_title"));
        d.tap("linear_lianmeng");
        assertEquals("嘉陵江大酒店会员价", d.text("item_news_title"));
        d.tap("linear_play").item("listview_01", 1);
        assertTrue(d.top() instanceof MonitorNewsActivity);
        String url = shadowOf((WebView) d.find("webview_news")).getLastLoadedUrl();
        // The article opened is the second row of the 玩转优选 tab. Its page is fetched as well, to
        // confirm the server serves the expected content.
        assertEquals(server.getBaseUrl() + "page/zixun/5.html", url);
        assertTrue(get(url).contains("如何推荐好友注册"));
    }

    @Test
    public void infoCentreTabsWaitForAFailedFirstLoad() {
        mine("1");
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes the first load fail. The finally block puts the old
        // value back so the later tab taps reach the server again.
        System.setProperty("http.proxyPort", "1"); // the backend can't be reached
        try {
            d.tap("relative_mine_information");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The tabs and the no-network panel are tapped after the failure, and the second tab must
        // still load its articles.
        d.tap("linear_lianmeng").tap("linear_nowifi").tap("linear_lianmeng");
        assertEquals("嘉陵江大酒店会员价", d.text("item_news_title"));
    }

    @Test
    public void messagesTabsDetailMarksReadAndSwipeDeletes() throws Exception {
        mine("1");
        d.tap("linear_message");
        assertEquals(3, rows());
        d.tap("linear_news_wei");
        assertEquals(2, rows());
        assertEquals("消费通知", d.text("item_msg_title"));
        d.item("listview_msg", 0);
        assertTrue(d.top() instanceof MessageDetailActivity);
        assertEquals("消费通知", d.text("text_news_title"));
        d.back();
        // Opening the unread message marks it read, so the unread tab drops from two rows to one.
        assertEquals(1, rows());
        assertEquals("提现受理通知", d.text("item_msg_title"));
        d.tap("linear_news_yi");
        assertEquals("消费通知", d.text("item_msg_title"));
        // Swiping the second row of the all tab and tapping its menu deletes that message. The
        // server's listing is then fetched to prove the message is gone there as well.
        d.tap("linear_news_all").swipe("listview_msg", 1).tap("swipe_menu_item");
        assertEquals("[删除成功]", d.toasts().toString());
        assertEquals(2, rows());
        String all = get(server.getBaseUrl() + "index.php?s=/Home/Appdefault/newscenters/uid/1/type//page/1.html");
        assertFalse(all, all.contains("提现受理通知"));
        assertTrue(all.contains("消费通知"));
    }

    @Test
    public void noMessagesShowsTheEmptyPanelWithoutUnreadMark() {
        mine("16");
        d.tap("linear_message");
        assertTrue(d.find("linear_nomsg").isShown());
        assertFalse(d.find("img_weidu").isShown());
    }
}
