/*
 * Runs the app's home screen: a bottom bar of four tabs whose clicks all go through one listener
 * into changeFragment. changeFragment recolors the tab icons and labels and asks FragmentUtil to
 * put the matching fragment into the R.id.fragment container. onCreate must call initView before
 * the first changeFragment call, because changeFragment writes to the icon and label views that
 * initView looks up. The activity also stores itself in a static field, starts an app update check
 * after the first tab is shown, and turns the back key into a press-twice-to-exit gesture.
 */
package dw.com.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dw.com.fragment.BusinessFragment;
import dw.com.fragment.MineFragment;
import dw.com.fragment.MonitorFragment;
import dw.com.fragment.RichesFragment;
import dw.com.widget.FragmentUtil;
import dw.com.widget.UpdateManager;

/*
* 首页
* */
public class MainActivity extends FragmentActivity {
    /**
     * Time of the last counted back press, in milliseconds since the epoch; starting at 0 puts the
     * very first press outside the 2000 ms window, so it always shows the hint.
     */
    private long exitTime = 0;//点击返回键退出应用时间差
    private FragmentManager fragmentManager;
    /**
     * Static handle set to the current instance in onCreate so other code can reach this activity;
     * it is also the context passed to the update check.
     */
    public static Activity mainActivity;
    private LinearLayout linear_index, linear_business, linear_rich, linear_mine;
    private TextView text_index, text_business, text_rich, text_mine;
    private ImageView img_index, img_business, img_rich, img_mine;
    /**
     * Label colors for the active tab and for the others; each case in changeFragment gives
     * exactly one label the selected color.
     */
    private int selected = Color.parseColor("#3399cc");
    private int unselected = Color.parseColor("#666666");
    /**
     * hidenFragment hides each of these fragments that is non-null before the new tab's fragment
     * is shown.
     */
    private MonitorFragment mindex;
    private BusinessFragment mbusiness;
    private RichesFragment mriches;
    private MineFragment mmine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        mainActivity = this;//当前Activity所有者
        fragmentManager = getSupportFragmentManager();
        // initView has to run first, since changeFragment dereferences the image and text views it
        // assigns.
        initView();
        changeFragment(R.id.linear_index, false);
        UpdateManager.getUpdateManager().checkAppUpdate(mainActivity, 0, false);

    }

    /**
     * Looks up the four tab containers, giving each the shared menuOnclick listener, then the icon
     * and label of each tab; the business tab uses the shop ids and the riches container uses
     * linear_riches.
     */
    private void initView() {
        linear_index = (LinearLayout) findViewById(R.id.linear_index);
        linear_index.setOnClickListener(menuOnclick);
        linear_business = (LinearLayout) findViewById(R.id.linear_business);
        linear_business.setOnClickListener(menuOnclick);
        linear_rich = (LinearLayout) findViewById(R.id.linear_riches);
        linear_rich.setOnClickListener(menuOnclick);
        linear_mine = (LinearLayout) findViewById(R.id.linear_mine);
        linear_mine.setOnClickListener(menuOnclick);
        text_index = (TextView) findViewById(R.id.text_index);
        text_business = (TextView) findViewById(R.id.text_shop);
        text_rich = (TextView) findViewById(R.id.text_rich);
        text_mine = (TextView) findViewById(R.id.text_mine);
        img_index = (ImageView) findViewById(R.id.img_index);
        img_business = (ImageView) findViewById(R.id.img_shop);
        img_rich = (ImageView) findViewById(R.id.img_rich);
        img_mine = (ImageView) findViewById(R.id.img_mine);
    }

    /**
     * Switches to the tab whose container id is tabId. Each case sets the chosen tab's selected
     * icon and color, resets the other three, and hands the matching fragment class to
     * FragmentUtil. An id that matches no case changes nothing apart from the hide step. The local
     * transaction only carries the hides; the swap itself goes through FragmentUtil.
     */
    private void changeFragment(int tabId, boolean isLogin) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hidenFragment(transaction);
        switch (tabId) {
            case R.id.linear_index:
                img_index.setImageResource(R.drawable.img_index_selected);
                img_business.setImageResource(R.drawable.img_shop);
                img_rich.setImageResource(R.drawable.img_rich);
                img_mine.setImageResource(R.drawable.img_mine);
                text_index.setTextColor(selected);
                text_business.setTextColor(unselected);
                text_rich.setTextColor(unselected);
                text_mine.setTextColor(unselected);
                FragmentUtil.turnToFragment(getSupportFragmentManager(), R.id.fragment, MonitorFragment.class, null, false);
                break;
            case R.id.linear_business:
                img_index.setImageResource(R.drawable.img_index);
                img_business.setImageResource(R.drawable.img_shop_selected);
                img_rich.setImageResource(R.drawable.img_rich);
                img_mine.setImageResource(R.drawable.img_mine);
                text_index.setTextColor(unselected);
                text_business.setTextColor(selected);
                text_rich.setTextColor(unselected);
                text_mine.setTextColor(unselected);
                FragmentUtil.turnToFragment(getSupportFragmentManager(), R.id.fragment, BusinessFragment.class, null, false);
                break;
            case R.id.linear_riches:
                img_index.setImageResource(R.drawable.img_index);
                img_business.setImageResource(R.drawable.img_shop);
                img_rich.setImageResource(R.drawable.img_rich_selected);
                img_mine.setImageResource(R.drawable.img_mine);
                text_index.setTextColor(unselected);
                text_business.setTextColor(unselected);
                text_rich.setTextColor(selected);
                text_mine.setTextColor(unselected);
                FragmentUtil.turnToFragment(getSupportFragmentManager(), R.id.fragment, RichesFragment.class, null, false);
                break;
            case R.id.linear_mine:
                img_index.setImageResource(R.drawable.img_index);
                img_business.setImageResource(R.drawable.img_shop);
                img_rich.setImageResource(R.drawable.img_rich);
                img_mine.setImageResource(R.drawable.img_mine_selected);
                text_index.setTextColor(unselected);
                text_business.setTextColor(unselected);
                text_rich.setTextColor(unselected);
                text_mine.setTextColor(selected);
                FragmentUtil.turnToFragment(getSupportFragmentManager(), R.id.fragment, MineFragment.class, null, false);
                break;
        }
        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state, where a plain commit would throw; changes committed then can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hidenFragment(FragmentTransaction transaction) {
        //隐藏
        if (mindex != null) {
            transaction.hide(mindex);
        }
        if (mbusiness != null) {
            transaction.hide(mbusiness);
        }
        if (mriches != null) {
            transaction.hide(mriches);
        }
        if (mmine != null) {
            transaction.hide(mmine);
        }
    }


    /**
     * Every tab container shares this listener, so the clicked view's id is exactly the case value
     * that changeFragment switches on.
     */
    View.OnClickListener menuOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            changeFragment(v.getId(), false);
        }
    };

    /**
     * Takes over the back key before normal dispatch. Example: a press at t=10000 gives 10000-0 >
     * 2000, so the hint shows and exitTime becomes 10000. A press at 11500 gives 1500 ≤ 2000, so
     * the activity finishes. A press at 13000 instead would give 3000, so the hint shows again and
     * the window restarts.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event counts, so a held key (repeat count above 0) and the
            // matching up event are not taken as a second press.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // The back key is consumed for every action, so super never receives it and the
            // default back handling does not run.
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

}
