/*
 * Checks the agent-info row on the mine tab. An area agent sees its region, its shop count and the
 * merchant list. An industry agent sees its province, its category and its own shop count. An
 * ordinary member does not see the row.
 */
package dw.com.test;

import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 代理信息 on the mine tab of an agent. */
public class AgentActivityTest extends AppTest {

    private void agent(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("relative_mine_agent");
    }

    @Test
    public void areaAgentSeesRegionShopCountAndTheMerchants() {
        agent("3");
        assertTrue(d.top() instanceof AgentActivity);
        assertEquals("区域代理", d.text("text_agent"));
        assertEquals("重庆市主城区", d.text("text_agent_area"));
        assertEquals("3", d.text("text_shopnum"));
        d.tap("text_agent_see_detail");
        // The list must hold as many rows as the count shown, 3. The first row's name and address
        // are then checked.
        assertEquals(3, ((ListView) d.find("business_detail")).getAdapter().getCount());
        assertEquals("李记火锅", d.text("item_agent_name"));
        assertEquals("重庆市渝中区八一路88号", d.text("item_agent_address"));
    }

    @Test
    public void industryAgentSeesItsIndustryAndOnlyItsShops() {
        agent("16");
        assertEquals("行业代理", d.text("text_agent"));
        assertEquals("四川省", d.text("text_agent_area"));
        assertEquals("休闲娱乐", d.text("text_agent_cotegory"));
        assertEquals("2", d.text("text_shopnum"));
    }

    @Test
    public void aMemberHasNoAgentRow() {
        loggedIn("1");
        d.launch().waitMs(3000);
        d.tap("linear_mine");
        // isShown is false when the row or any of its ancestors is not visible.
        assertFalse(d.find("relative_mine_agent").isShown());
    }
}
