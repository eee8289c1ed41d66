/*
 * Shows three tabs, each a third of the screen wide, that switch a content area between three
 * KuCunDetailFragment instances and record the chosen tab as "1" to "3" through the application
 * object's setBytype. setDefaultFragment shows the first tab on start. Later taps go to the shared
 * click handler, which slides an indicator image from its last offset to the tapped tab's offset
 * with MoveBg.moveFrontBg. Each fragment is created on first use and reused after that.
 */
package dw.com.test;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dw.com.application.Myapplication;
import dw.com.fragment.KuCunDetailFragment;
import dw.com.util.MoveBg;

/**
 * 备用金详情页
 *
 */
public class SpareDetailActivity extends Activity {

    private TextView textAll, textCash, textBuy;
    /**
     * Text colours for unselected and selected tabs.
     */
    private int black, blue;
    /**
     * distance is one tab's width, the screen width divided by 3; startLeft is the indicator's
     * current left offset, e.g. 0, 360 or 720 on a 1080-pixel screen.
     */
    private int startLeft, distance;
    /**
     * One fragment per tab, created on first tap and kept so returning to a tab shows the same
     * instance.
     */
    private Fragment fragmentAll, fragmentM, fragmentB;
    private ImageView top_menu_bgimg;
    private Myapplication myapplication;
    private TextView topCenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sparedetail);

        black = Color.parseColor("#666666");
        blue = Color.parseColor("#3598DC");
        myapplication = (Myapplication) getApplicationContext();

        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）

        // Computed before initView and setDefaultFragment, which recomputes the same value.
        distance = width / 3;
        initView();
        setDefaultFragment();
    }
    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter=(TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.score_inventory_detail);

        findViewById(R.id.top_Right).setVisibility(View.GONE);
        textAll = (TextView) findViewById(R.id.text_all);
        textCash = (TextView) findViewById(R.id.text_result);
        textBuy = (TextView) findViewById(R.id.text_cash);
        top_menu_bgimg = (ImageView) findViewById(R.id.top_menu_bgimgs);

        findViewById(R.id.linear_all).setOnClickListener(Onclick);
        findViewById(R.id.linear_result).setOnClickListener(Onclick);
        findViewById(R.id.linear_cash).setOnClickListener(Onclick);

    }

    /**
     * Every click first sets the indicator width to one tab, then switches on the tapped view,
     * then commits the transaction.
     */
    View.OnClickListener Onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_menu_bgimg.getLayoutParams();
            layoutParams.width = distance;
            top_menu_bgimg.setLayoutParams(layoutParams);

            switch (v.getId()) {
                case R.id.top_back://导航上的返回按钮
                    finish();
                    break;
                case R.id.linear_all:
                    // Slides from the stored offset to 0, then stores 0 so the next move starts
                    // from here; e.g. from the third tab it moves 720 to 0 on a 1080-pixel screen.
                    MoveBg.moveFrontBg(top_menu_bgimg, startLeft, 0, 0, 0);
                    startLeft = 0;
                    textCash.setTextColor(black);
                    textAll.setTextColor(blue);
                    textBuy.setTextColor(black);
                    if (fragmentAll == null) {
                        fragmentAll = new KuCunDetailFragment();
                    }
                    transaction.replace(R.id.fragment_record_score_detail,
                            fragmentAll);
                    // Records the tab number in shared application state.
                    myapplication.setBytype("1");
                    break;
                case R.id.linear_result:
                    // The middle tab highlights textCash, which is bound to text_result.
                    MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance, 0, 0);
                    startLeft = distance;
                    textCash.setTextColor(blue);
                    textAll.setTextColor(black);
                    textBuy.setTextColor(black);
                    if (fragmentM == null) {
                        fragmentM = new KuCunDetailFragment();
                    }
                    transaction.replace(R.id.fragment_record_score_detail,
                            fragmentM);
                    myapplication.setBytype("2");
                    break;
                case R.id.linear_cash:
                    // The third tab sits two tab widths from the left edge.
                    MoveBg.moveFrontBg(top_menu_bgimg, startLeft, 2 * distance, 0, 0);
                    startLeft = 2 * distance;
                    textCash.setTextColor(black);
                    textAll.setTextColor(black);
                    textBuy.setTextColor(blue);
                    if (fragmentB == null) {
                        fragmentB = new KuCunDetailFragment();
                    }
                    transaction.replace(R.id.fragment_record_score_detail,
                            fragmentB);
                    myapplication.setBytype("3");
                    break;
            }
            // Commit runs for every click, including the back button, where nothing was added.
            transaction.commit();
        }
    };



    /**
     * Sizes the indicator, shows fragmentAll and records "1". startLeft is still 0, so the
     * indicator already sits over the first tab.
     */
    private void setDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）

        distance = width / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_menu_bgimg.getLayoutParams();
        layoutParams.width = distance;
        top_menu_bgimg.setLayoutParams(layoutParams);
        // Stored in fragmentAll so tapping the first tab later reuses this instance.
        fragmentAll = new KuCunDetailFragment();
        transaction.replace(R.id.fragment_record_score_detail, fragmentAll);
        transaction.commit();
        myapplication.setBytype("1");

    }

}
