/*
 * Checks the home tab for several users: its figures, banner indicator and news list, and the
 * wallet detail list. It also checks the alliance page behind img_pic, whose button and response
 * depend on the user. Each test logs in, launches and waits before tapping through.
 */
package dw.com.test;

import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: figures, banners, news, the alliance picture and the wallet detail. */
public class MonitorFragmentTest extends AppTest {

    private void home(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
        // Makes sure the launch ended on the home screen before any of its views are read.
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void homeShowsFiguresBannersAndNewsThatOpensItsPage() {
        home("1");
        assertEquals("995.00", d.text("text_index_qd"));
        assertEquals("300", d.text("text_index_jin"));
        assertEquals("0.05%", d.text("text_index_result"));
        assertEquals("20.00", d.text("text_index_jinscore"));
        assertEquals(3, ((LinearLayout) d.find("ll_focus_indicator_container")).getChildCount());
        assertEquals("平台升级公告", d.text("item_news_title"));
        d.item("index_listview", 0);
        assertTrue(d.top() instanceof MonitorNewsActivity);
        String url = server.getBaseUrl() + "page/news/3.html";
        // The news row passes its page URL as the newUrl extra, and the web view must load that
        // same URL.
        assertEquals(url, d.top().getIntent().getStringExtra("newUrl"));
        assertEquals(url, shadowOf((android.webkit.WebView) d.find("webview_news")).getLastLoadedUrl());
    }

    @Test
    public void memberOpensAlliancePageWithPictureAndApplyButton() {
        home("1");
        d.tap("img_pic");
        assertTrue(d.top() instanceof ShopLianMengActivity);
        assertEquals("申请失败,请重新申请", d.text("btn_apply_for"));
        // The picture is checked only after a short wait, because it is not asserted straight
        // after the screen opens.
        d.waitMs(500);
        assertNotNull(((ImageView) d.find("apply_img")).getDrawable());
        d.tap("btn_apply_for");
        // User 1 sees the 申请失败 label, but the apply tap is refused with a toast asking for an
        // upgrade to 钻卡 member.
        assertEquals("[请先升级为钻卡会员]", d.toasts().toString());
    }

    @Test
    public void alliancePictureFollowsApplicationStatusAndGrade() {
        home("7");
        d.tap("img_pic");
        assertEquals("申请审核中", d.text("btn_apply_for"));
        d.tap("btn_apply_for");
        assertTrue(d.top() instanceof ShopLianMengActivity);
        d.back();
        // A new Driver and login switch to user 2, for whom tapping the picture opens nothing and
        // shows no toast.
        d = new dw.com.host.Driver();
        home("2");
        d.tap("img_pic");
        assertTrue(d.top() instanceof MainActivity);
        assertTrue(d.toasts().isEmpty());
    }

    @Test
    public void refusedAllianceRequestToastsInsteadOfCrashing() {
        home("99"); // an account the server no longer knows
        d.tap("img_pic");
        assertTrue(d.top() instanceof MainActivity);
        // The refused request must appear as this one toast while MainActivity stays on top.
        assertEquals("[请求失败，请稍候再试。]", d.toasts().toString());
    }

    @Test
    public void walletDetailListsWalletMovements() {
        home("1");
        d.tap("text_detail_qd");
        assertTrue(d.top() instanceof CashDetailActivity);
        assertEquals(4, ((android.widget.ListView) d.find("rich_record_detail_listview2")).getAdapter().getCount());
        assertEquals("积分兑换到账", d.text("item_detail_title"));
        assertEquals("95.00", d.text("item_detail_point"));
    }
}
