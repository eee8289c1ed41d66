/*
 * Checks the riches tab for user 2: its four figures, the screen each entry opens, the
 * cash-account actions, and the four tabs of the score-record list. Each helper call logs in,
 * launches and opens the tab, and rows() counts a list's adapter entries.
 */
package dw.com.test;

import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RichesFragmentTest extends AppTest {

    private void riches(String uid) {
        loggedIn(uid);
        d.launch().waitMs(3000);
        d.tap("linear_riches");
    }

    private int rows(String list) {
        return ((ListView) d.find(list)).getAdapter().getCount();
    }

    @Test
    public void figuresLoadAndEachEntryOpensItsScreen() {
        riches("2");
        assertEquals("2027.79", d.text("text_rich_money"));
        assertEquals("715", d.text("text_rich_byscore"));
        assertEquals("120", d.text("text_rich_jinscore"));
        assertEquals("25.00", d.text("text_rich_yjscore"));
        // entries and screens are parallel arrays: tapping entries[i] must open screens[i], and
        // going back returns to the tab before the next tap.
        String[] entries = {"relative_rich_cash", "relative_rich_card", "relative_rich_kucun", "relative_rich_jin",
                "relative_rich_yongjin", "relative_rich_record"};
        Class<?>[] screens = {AccountCashActivity.class, BlankCardActivity.class, SpareScoreActivity.class,
                ResultScoreActivity.class, YongjinDuiHuanActivity.class, RecordDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            d.tap(entries[i]);
            assertEquals(screens[i], d.top().getClass());
            d.back();
        }
    }

    @Test
    public void cashAccountOpensRechargeWithdrawAndDetail() {
        riches("2");
        d.tap("relative_rich_cash").tap("btn_cash_rechange");
        assertEquals(AccountRechargeActivity.class, d.top().getClass());
        d.back().tap("btn_cash_push_cash");
        assertEquals(DepositActivity.class, d.top().getClass());
        d.back().tap("top_Right");
        assertEquals(CashDetailActivity.class, d.top().getClass());
        // top_Right on the cash account opens the detail screen titled 佣金明细, which has seven rows.
        assertEquals("佣金明细", d.text("top_Center"));
        assertEquals(7, rows("rich_record_detail_listview2"));
    }

    @Test
    public void scoreRecordsFourTabsEachLoadTheirList() {
        riches("2");
        d.tap("relative_rich_record");
        String list = "rich_kucun_detail_listviews";
        // The first tab shows seven rows, which matches the 2 + 2 + 3 rows of the three other
        // tabs.
        assertEquals(7, rows(list));
        d.tap("linear_result");
        assertEquals(2, rows(list));
        assertEquals("佣金兑换", d.text("item_detail_title"));
        d.tap("linear_cash");
        assertEquals(2, rows(list));
        assertEquals("消费佣金：赵普通", d.text("item_detail_title"));
        d.tap("linear_jiang");
        assertEquals(3, rows(list));
        assertEquals("推荐奖励：周钻卡升级钻卡会员", d.text("item_detail_title"));
    }
}
