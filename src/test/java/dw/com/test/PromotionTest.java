/*
 * Covers the promotion screen, with its QR picture, link and referral code and the copy, share and
 * save actions. It also covers the management screen with its per-level counts and lists, the
 * referrer page and the referral-code page. Each test logs in, opens the promotion screen from the
 * mine tab, then waits 500 ms.
 */
package dw.com.test;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 我的推广 and 推广管理, from the mine tab. */
public class PromotionTest extends AppTest {
    /**
     * This is user 1's expected link, and its HZ0001 ending matches the referral code shown.
     */
    private static final String LINK = "http://www.shop-app.example/index.php?s=/Home/Appdefault/extend/server_id/HZ0001.html";

    private void promotion(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("relative_mine_tuiguang").waitMs(500);
    }

    @Test
    public void myPromotionShowsQrLinkAndCodeCopiesSharesAndSaves() {
        promotion("1");
        assertTrue(d.top() instanceof TuiGuangActivity);
        assertNotNull(((ImageView) d.find("img_tgcode")).getDrawable());
        assertEquals(LINK, d.text("edit_tgurl"));
        assertEquals("HZ0001", d.text("text_tuijian"));
        d.tap("btn_copy");
        assertEquals("[复制成功]", d.toasts().toString());
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy must put the link itself on the system clipboard, not only show the toast.
        assertEquals(LINK, cm.getPrimaryClip().getItemAt(0).getText().toString());
        d.tap("top_Right");
        Intent share = d.outgoing().get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
        d.longtap("img_tgcode").tap("btn_save_picture");
        String toast = d.toasts().get(0);
        assertTrue(toast, toast.startsWith("图片已保存到"));
        // The toast text after its six-character prefix 图片已保存到 is used as a directory, which must
        // now contain at least one file.
        assertTrue(new java.io.File(toast.substring(6)).list().length > 0);
    }

    @Test
    public void managementShowsCountsListsEachLevelAndTheReferralCode() {
        promotion("2");
        d.tap("btn_tgmanger");
        // User 2 has no referrer (无) and two referrals at each of the five levels.
        assertEquals("无", d.text("text_tgm_person"));
        for (String id : new String[]{"text_tgm_vip", "text_tgm_bovip", "text_tgm_goldvip", "text_tgm_shop", "text_tgm_agent"}) {
            assertEquals("2", d.text(id));
        }
        // Each level tab reloads the list, so the first row's name changes with the tab.
        d.tap("relative_shoper");
        assertEquals("冯老板", d.text("item_tj_name"));
        d.tap("linear_tuijian_bo");
        assertEquals("孙金卡", d.text("item_tj_name"));
        assertEquals("13800000006", d.text("item_tj_phone"));
        d.tap("linear_tuijian_agent");
        assertEquals("马代理", d.text("item_tj_name"));
        // User 2's own code is HZ0002, the code the registration test enters as its referral.
        d.back().tap("btn_want_tuijian");
        assertTrue(d.top() instanceof TuijianWantActivity);
        assertEquals("HZ0002", d.text("text_want_code"));
    }

    @Test
    public void emptyLevelAfterAFullOneListsNobody() {
        promotion("3");
        // The shop level lists a row, then linear_tuijian_common must list none, so the previous
        // tab's rows do not linger.
        d.tap("btn_tgmanger").tap("relative_shoper");
        assertEquals("何老板", d.text("item_tj_name"));
        d.tap("linear_tuijian_common");
        assertEquals(0, ((ListView) d.find("listview")).getAdapter().getCount());
    }

    @Test
    public void referrerPageAndEmptyLevel() {
        promotion("1");
        d.tap("btn_tgmanger").tap("relative_tuijian_manger");
        assertTrue(d.top() instanceof TuijianManActivity);
        assertEquals("李商家", d.text("text_tjm_name"));
        assertEquals("13800000002", d.text("text_tjm_phone"));
        assertEquals("重庆市主城区渝中区", d.text("text_tjm_areadetail"));
        assertEquals("重庆市渝中区八一路88号", d.text("text_tjm_area"));
        // User 1 has no one at the level behind linear_common, so the empty panel shows.
        d.back().tap("linear_common");
        assertTrue(d.find("linear_nomsg").isShown());
    }
}
