/*
 * Score record detail screen with four tabs across the top. Each tab puts a
 * ScoreRecordDetailFragment into one container and stores a tab code from "1" to "4" in the
 * application object through setYintype. A highlight image one quarter of the screen wide slides
 * under the selected tab through MoveBg, and startLeft remembers its current x offset. The first
 * tab is shown by default when the screen is created.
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
import dw.com.fragment.ScoreRecordDetailFragment;
import dw.com.util.MoveBg;

public class RecordDetailActivity extends Activity {
    // 头部标题中间显示
    private TextView topCenter,textAll,textResult,textCash,text_jiang;
    /**
     * One fragment per tab, created on first selection and reused afterwards; record is created up
     * front by setDefaultFragment.
     */
    private Fragment record,record2,record3,record4;
    private ImageView top_menu_bgimg;

    /**
     * Current left offset of the highlight: 0, distance, 2*distance or 3*distance; starting at 0
     * matches the default first tab.
     */
    private int startLeft;
    private int blue=Color.parseColor("#38A0DF");
    private int black= Color.parseColor("#666666");
    private Myapplication myapplication;
    //移动距离
    private int distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_detail_record);
        myapplication=(Myapplication)getApplicationContext();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        // For example, a 1080 px wide screen gives distance 270, so the four tab offsets are 0,
        // 270, 540 and 810.
        distance=width/4;
        initView();
        // Needs initView to have run first, and shows tab 1 with code "1" to match startLeft 0.
        setDefaultFragment();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = ((TextView) findViewById(R.id.top_Center));
        topCenter.setText(R.string.score_record_detail);
        findViewById(R.id.top_Right).setVisibility(View.GONE);

        top_menu_bgimg=((ImageView)findViewById(R.id.top_menu_bgimgs));
        textAll=((TextView)findViewById(R.id.text_all));
        textResult=((TextView)findViewById(R.id.text_result));
        textCash=((TextView)findViewById(R.id.text_cash));
        text_jiang=((TextView)findViewById(R.id.text_jiang));
        findViewById(R.id.linear_all).setOnClickListener(Onclick);
        findViewById(R.id.linear_result).setOnClickListener(Onclick);
        findViewById(R.id.linear_cash).setOnClickListener(Onclick);
        findViewById(R.id.linear_jiang).setOnClickListener(Onclick);


        // The highlight is made exactly one tab wide; the cast requires its parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_menu_bgimg.getLayoutParams();
        layoutParams.width=distance;
        top_menu_bgimg.setLayoutParams(layoutParams);

    }
    //点击事件
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Screen width and highlight width are recalculated on every click, not only in
            // onCreate.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_menu_bgimg.getLayoutParams();
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;  // 屏幕宽度（像素）
            distance=width/4;
            layoutParams.width=distance;
            top_menu_bgimg.setLayoutParams(layoutParams);
            switch (v.getId()){
                case R.id.top_back:
                finish();
                break;
                case R.id.linear_all:
                    // MoveBg animates the highlight from startLeft to the target x; startLeft is
                    // then updated so the next move starts from here.
                    MoveBg.moveFrontBg(top_menu_bgimg, startLeft, 0, 0, 0);
                    startLeft=0;
                    top_menu_bgimg.setMaxWidth(distance);
                    textResult.setTextColor(black);
                    textAll.setTextColor(blue);
                    textCash.setTextColor(black);
                    text_jiang.setTextColor(black);
                    if (record==null)
                        record=new ScoreRecordDetailFragment();
                    transaction.replace(R.id.fragment_record_score_detail,record);
                    // The code is stored as soon as the replace is queued; the transaction itself
                    // commits at the end of onClick.
                    myapplication.setYintype("1");
                    break;
                case R.id.linear_result:
                    MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance, 0, 0);
                    startLeft=distance;
                    top_menu_bgimg.setMaxWidth(distance);
                    textResult.setTextColor(blue);
                    textAll.setTextColor(black);
                    textCash.setTextColor(black);
                    text_jiang.setTextColor(black);
                    if (record2==null)
                        record2=new ScoreRecordDetailFragment();
                    transaction.replace(R.id.fragment_record_score_detail,record2);
                    myapplication.setYintype("2");
                    break;
                case R.id.linear_cash:
                    MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance*2, 0, 0);
                    startLeft=distance*2;
                    top_menu_bgimg.setMaxWidth(distance);
                    textResult.setTextColor(black);
                    textAll.setTextColor(black);
                    textCash.setTextColor(blue);
                    text_jiang.setTextColor(black);
                    if (record3==null)
                        record3=new ScoreRecordDetailFragment();
                    transaction.replace(R.id.fragment_record_score_detail,record3);
                    myapplication.setYintype("3");
                    break;
                case R.id.linear_jiang:
                    MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance*3, 0, 0);
                    startLeft=distance*3;
                    textResult.setTextColor(black);
                    textAll.setTextColor(black);
                    textCash.setTextColor(black);
                    text_jiang.setTextColor(blue);
                    if (record4==null)
                        record4=new ScoreRecordDetailFragment();
                    transaction.replace(R.id.fragment_record_score_detail,record4);
                    myapplication.setYintype("4");
                    break;
                default:
                    break;
            }
            // Also runs for top_back and unknown ids, where the transaction has no operations.
            transaction.commit();
        }
    };
    private void setDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // record is created here directly, so choosing the first tab later reuses this instance
        // rather than making a new one.
        record=new ScoreRecordDetailFragment();
        transaction.replace(R.id.fragment_record_score_detail,record);
        transaction.commit();
        myapplication.setYintype("1");
    }
}
