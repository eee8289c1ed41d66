/*
 * Signs in as uid 1, opens the first shop of the first category and checks its name, category,
 * phone, address, two gallery pictures and web page. It then checks that the favourite toggle
 * changes the label, the star drawable and the server's is_collect flag. The call button must send
 * an ACTION_CALL Intent, and navigation must either toast that the map app is missing or, once a
 * package named com.baidu.BaiduMap is installed, target that package.
 */
package dw.com.test;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopMessageActivityTest extends AppTest {

    /** The server's answer to a route, read as the app would. */
    static String get(String route) throws Exception {
        return new Scanner(new URL(server.getBaseUrl() + "index.php?s=/Home/Appdefault/" + route).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
    }

    /**
     * Gives the resource id the collect icon's current drawable was made from, which tells the
     * collected and uncollected stars apart.
     */
    private int star() {
        return shadowOf(((ImageView) d.find("img_collect")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailFavouriteCallAndNavigate() throws Exception {
        loggedIn("1");
        d.launch().waitMs(3000).tap("linear_business").item("gridview_business", 0).item("shop_listView", 0);
        assertEquals("李记火锅", d.text("text_shop_detail_name"));
        assertEquals("美食餐饮", d.text("text_category"));
        assertEquals("023-63800001", d.text("text_telphone"));
        assertEquals("重庆市渝中区八一路88号", d.text("text_address"));
        // Two indicator dots match the two gallery pictures, and item 1 is the second picture.
        assertEquals(2, ((android.view.ViewGroup) d.find("ll_focus_indicator_container")).getChildCount());
        Object pic = ((android.widget.Gallery) d.find("main_gallery")).getAdapter().getItem(1);
        assertTrue(((dw.com.entity.BusinessDetailEntity.ContentBean.PiclistBean) pic).getImgurl().endsWith("img/shop1_2.png"));
        assertTrue(shadowOf((WebView) d.find("webview")).getLastLoadedUrl().endsWith("page/shop/1.html"));
        assertEquals("收藏", d.text("text_collect"));

        d.tap("linear_collect_shop");
        assertEquals("[收藏成功]", d.toasts().toString());
        assertEquals("取消收藏", d.text("text_collect"));
        assertEquals(R.drawable.collected, star());
        // The server must agree with the screen: the shop record for user 1 reports is_collect 1
        // after the first tap and 0 after the second.
        assertTrue(get("shuser_info/uid/1/id/1").contains("\"is_collect\":\"1\""));
        d.tap("linear_collect_shop");
        assertEquals("[取消收藏]", d.toasts().toString());
        assertEquals("收藏", d.text("text_collect"));
        assertEquals(R.drawable.collect, star());
        assertTrue(get("shuser_info/uid/1/id/1").contains("\"is_collect\":\"0\""));

        // Only the last outgoing Intent is inspected, since earlier ones may also be in the list.
        d.tap("btn_relation");
        List<Intent> out = d.outgoing();
        assertEquals(Intent.ACTION_CALL, out.get(out.size() - 1).getAction());
        assertEquals("tel:023-63800001", out.get(out.size() - 1).getDataString());
        // No map package is installed in this test, so navigation only toasts.
        d.tap("btn_go");
        assertEquals("[未安装百度地图]", d.toasts().toString());
    }

    @Test
    public void navigateOpensInstalledBaiduMap() {
        // The package is registered before the app starts, so the navigate button finds it and
        // sends its Intent there instead of toasting.
        android.content.pm.PackageInfo map = new android.content.pm.PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        loggedIn("1");
        d.launch().waitMs(3000).tap("linear_business").item("gridview_business", 0).item("shop_listView", 0).tap("btn_go");
        List<Intent> out = d.outgoing();
        assertEquals("com.baidu.BaiduMap", out.get(out.size() - 1).getPackage());
    }
}
