/*
 * Checks how the mine tab shows each test user by grade, and the member-info screen behind the
 * avatar. Each openMine call assigns a new Driver before logging in, so several users can be
 * checked in one test method.
 */
package dw.com.test;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import dw.com.host.Driver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The mine tab and the member info behind its avatar. */
public class MineFragmentTest extends AppTest {

    private void openMine(String uid) {
        d = new Driver();
        loggedIn(uid);
        d.launch().waitMs(3000);
        d.tap("linear_mine");
    }

    /**
     * Returns the View visibility constant, so the assertions compare it with View.VISIBLE or
     * View.GONE.
     */
    private int shown(String id) {
        return d.find(id).getVisibility();
    }

    @Test
    public void mineTabShowsTheUserByGrade() {
        openMine("1");
        assertEquals("张会员", d.text("text_mine_name"));
        assertEquals("VIP", d.text("text_mine_dj"));
        assertEquals(View.VISIBLE, shown("img_01"));
        assertEquals(View.GONE, shown("img_04"));
        assertEquals(View.VISIBLE, shown("img_msg_b"));
        assertEquals(View.VISIBLE, shown("relative_mine_shop"));
        assertEquals(View.GONE, shown("relative_mine_agent"));
        openMine("2");
        assertEquals("普通商家", d.text("text_mine_dj"));
        assertEquals(View.VISIBLE, shown("img_04"));
        // User 2's avatar must be a loaded picture rather than the default user drawable. A bitmap
        // width that differs from that drawable's intrinsic width is taken as the sign.
        assertNotEquals(d.top().getResources().getDrawable(R.drawable.user).getIntrinsicWidth(),
                ((BitmapDrawable) ((ImageView) d.find("img_mine_vip_msg")).getDrawable()).getBitmap().getWidth());
        openMine("3");
        assertEquals("区域代理", d.text("text_mine_dj"));
        assertEquals(View.VISIBLE, shown("img_05"));
        assertEquals(View.VISIBLE, shown("relative_mine_agent"));
        assertEquals(View.GONE, shown("relative_mine_shop"));
        openMine("4");
        assertEquals(View.GONE, shown("img_msg_b"));
    }

    @Test
    public void avatarBeforeTheUserIsLoadedDoesNotCrash() {
        // With no user data loaded, the avatar tap must leave MainActivity on top instead of
        // opening member info.
        openMine("99"); // the user center answers 用户不存在
        d.tap("img_mine_vip_msg");
        assertEquals(MainActivity.class, d.top().getClass());
    }

    @Test
    public void memberInfoBehindTheAvatar() {
        openMine("2");
        d.tap("img_mine_vip_msg");
        assertEquals(VipMessageActivity.class, d.top().getClass());
        String[][] fields = {{"text_msg_gade", "普通商家"}, {"text_msg_name", "李商家"}, {"text_msg_tel", "13800000002"},
                {"text_msg_card", "500103198001011234"}, {"text_msg_area", "重庆市主城区渝中区"}, {"text_msg_hang", "美食餐饮"},
                {"text_msg_address", "重庆市渝中区八一路88号"}};
        // Each pair is a view id and the text that view must show.
        for (String[] f : fields) assertEquals(f[1], d.text(f[0]));
        // linear_jinying shows for the merchant (user 2) and is hidden for the VIP (user 1)
        // checked next.
        assertEquals(View.VISIBLE, shown("linear_jinying"));
        openMine("1");
        d.tap("img_mine_vip_msg");
        assertEquals("VIP", d.text("text_msg_gade"));
        assertEquals("重庆市主城区渝中区", d.text("text_msg_area"));
        assertEquals(View.GONE, shown("linear_jinying"));
    }
}
