/*
 * Tests the shop application form reached from the mine tab. Cases cover a complete application
 * with photos, the toast for each missing field in order, a rejected phone number that keeps the
 * form open, and a member of too low a level. Saved applications are read back through
 * ShopMessageActivityTest.get, where statuss must read 0.
 */
package dw.com.test;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApplyForActivityTest extends AppTest {

    private void openForm(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000).tap("linear_mine").tap("relative_mine_shop").tap("btn_apply_for");
    }

    /**
     * Picks province and city by index. Callers pick a town separately when the chosen city has
     * towns.
     */
    private void chooseArea(int pro, int city) {
        d.tap("relative_apply_for_area").item("listview_area_pro", pro).item("listview_area_city", city);
    }

    @Test
    public void diamondMemberAppliesWithPhotos() throws Exception {
        openForm("8");
        assertTrue(d.top() instanceof ApplyForActivity);
        d.tap("edit_category").item("listview_category", 2);
        chooseArea(1, 0);
        d.item("listview_area_town", 1);
        assertEquals("休闲娱乐", d.text("edit_category"));
        assertEquals("四川省成都市武侯区", d.text("text_apply_area"));
        d.type("edit_name", "吴老板").type("edit_phone", "13900000008");
        File photo = File.createTempFile("shop", ".png");
        // A blank 64 by 48 RGB image, written to a temporary PNG file, is used as the photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        for (int i = 0; i < 2; i++) {
            // Tapping grid cell i opens the album popup. After two picks the grid holds the three
            // cells counted below.
            d.item("lv_photo2", i).tap("window_person_head_album").pick(photo);
        }
        assertEquals(3, ((android.widget.GridView) d.find("lv_photo2")).getAdapter().getCount());

        d.tap("btn_commits").waitMs(1000);
        assertTrue(d.toasts().contains("申请成功!"));
        assertTrue(d.top() instanceof MainActivity);
        d.tap("relative_mine_shop");
        assertEquals("申请审核中", d.text("btn_apply_for"));
        assertTrue(ShopMessageActivityTest.get("shangjiasqbanner/uid/8").contains("\"statuss\":\"0\""));
    }

    @Test
    public void eachMissingFieldToasts() throws Exception {
        openForm("8");
        // Each submit has one more field filled than the one before, so the toasts arrive in the
        // order the form checks its fields.
        d.tap("btn_commits").tap("edit_category").item("listview_category", 0).tap("btn_commits");
        d.type("edit_name", "吴老板").tap("btn_commits").type("edit_phone", "13900000008").tap("btn_commits");
        chooseArea(1, 2); // 雅安市 has no towns: the area is complete without one
        assertEquals("四川省雅安市", d.text("text_apply_area"));
        d.tap("btn_commits").waitMs(1000);
        assertEquals("[请选择行业类型, 请输入负责人姓名, 请输入手机号, 请选择地区, 申请成功!]", d.toasts().toString());
        assertTrue(ShopMessageActivityTest.get("shangjiasqbanner/uid/8").contains("\"statuss\":\"0\""));
    }

    @Test
    public void refusedApplicationShowsWhyAndStays() {
        openForm("8");
        d.tap("edit_category").item("listview_category", 0);
        chooseArea(1, 0);
        d.item("listview_area_town", 1);
        // A ten-digit phone number gives the format error as the only toast, and the form stays on
        // top.
        d.type("edit_name", "吴老板").type("edit_phone", "1390000000").tap("btn_commits").waitMs(1000);
        assertEquals("[手机号格式错误]", d.toasts().toString());
        assertTrue(d.top() instanceof ApplyForActivity);
    }

    @Test
    public void lowerGradeIsAskedToUpgrade() {
        // uid 1 never reaches the form. The shop screen stays on top, its button shows the failure
        // text and a single toast asks for the diamond level.
        openForm("1");
        assertTrue(d.top() instanceof ShopLianMengActivity);
        assertEquals("申请失败,请重新申请", d.text("btn_apply_for"));
        assertEquals("[请先升级为钻卡会员]", d.toasts().toString());
    }
}
