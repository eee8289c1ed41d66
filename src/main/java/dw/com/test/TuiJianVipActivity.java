/*
 * Shows a five-tab list of members whose category code "1" to "5" is sent to the server, starting
 * on the tab named by the intent extra "type". onCreate sizes one tab as a fifth of the screen
 * width, initView wires the listeners and the adapter, and setDefault selects the first tab and
 * loads its data. Each tab click moves the highlight image through a ChangeUI method, which tracks
 * the highlight's position in startLeft and recolors the labels, then stores the new code in type
 * and requests again. A reply whose error field is "1" replaces the rows, and a null content shows
 * the empty-state layout.
 */
package dw.com.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.TuijianAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.TJVipEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.util.MoveBg;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TuiJianVipActivity extends Activity {

    private TextView topCenter;
    private TextView textcommon, textbo, textgolden, textshop, textagent;
    private ImageView top_menu_bgimg;
    private LinearLayout linearcommon, linearbo, lineargolden, linearshop, linearagent, nomsglinearLayout;
    private Myapplication application;
    /**
     * Width in pixels of one tab. Tab n starts at (n - 1) * distance, so with a 1080 px screen the
     * offsets are 0, 216, 432, 648 and 864.
     */
    private int distance;
    /**
     * Current left offset of the highlight image, 0 at start. Each ChangeUI method passes it to
     * MoveBg as the starting offset and then overwrites it with its own target, so it only stays
     * right if every move goes through those methods.
     */
    private int startLeft;
    private ListView listView;
    private TuijianAdapter adapter;
    /**
     * Rows shown by the adapter. onResponse points this field at the server's list and hands the
     * same list to the adapter.
     */
    private List<TJVipEntity.ContentBean> list;
    /**
     * Selected category code, sent as the "type" path segment of the request.
     */
    private String type;
    private LoadingDialog dialog;
    /**
     * The selected label is drawn in blue and the other four in black.
     */
    private int blue = Color.parseColor("#38A0DF");
    private int black = Color.parseColor("#666666");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_vip);
        application = (Myapplication) getApplication();
        list = new ArrayList<TJVipEntity.ContentBean>();
        type = getIntent().getStringExtra("type");
        // 获取屏幕信息
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        // Integer division drops the remainder, so a 1081 px width still gives 216.
        distance = width / 5;
        initView();
        // Runs after initView because the ChangeUI methods recolor views that initView looks up.
        setDefault();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.tuijian_vip);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        textcommon = (TextView) findViewById(R.id.text_tuijian_common);
        textbo = (TextView) findViewById(R.id.text_tuijian_bo);
        textgolden = (TextView) findViewById(R.id.text_tuijian_golden);
        textshop = (TextView) findViewById(R.id.text_tuijian_shop);
        textagent = (TextView) findViewById(R.id.text_tuijian_agent);
        top_menu_bgimg = (ImageView) findViewById(R.id.top_menu_bgimgs);
        linearcommon = (LinearLayout) findViewById(R.id.linear_tuijian_common);
        linearcommon.setOnClickListener(Onclick);
        linearbo = (LinearLayout) findViewById(R.id.linear_tuijian_bo);
        linearbo.setOnClickListener(Onclick);
        lineargolden = (LinearLayout) findViewById(R.id.linear_tuijian_golden);
        lineargolden.setOnClickListener(Onclick);
        linearshop = (LinearLayout) findViewById(R.id.linear_tuijian_shop);
        linearshop.setOnClickListener(Onclick);
        linearagent = (LinearLayout) findViewById(R.id.linear_tuijian_agent);
        linearagent.setOnClickListener(Onclick);
        listView = (ListView) findViewById(R.id.listview);
        nomsglinearLayout = (LinearLayout) findViewById(R.id.linear_nomsg);
        // The adapter starts with the same empty list object that the field holds.
        adapter = new TuijianAdapter(this, list);
        listView.setAdapter(adapter);
        //reset底部导航的宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_menu_bgimg.getLayoutParams();
        // Sizes the highlight to exactly one tab's width before it is moved.
        layoutParams.width = distance;
        top_menu_bgimg.setLayoutParams(layoutParams);
    }

    private void setDefault() {
        // Only codes "1" to "5" select a tab and load data. Any other value leaves every label
        // uncolored and issues no request.
        if (type.equals("1")) {
            ChangeUI1();
            jsontjvip(application.getUid(), type);
        } else if (type.equals("2")) {
            ChangeUI2();
            jsontjvip(application.getUid(), type);
        } else if (type.equals("3")) {
            ChangeUI3();
            jsontjvip(application.getUid(), type);
        } else if (type.equals("4")) {
            ChangeUI4();
            jsontjvip(application.getUid(), type);
        } else if (type.equals("5")) {
            ChangeUI5();
            jsontjvip(application.getUid(), type);
        }
    }

    private void jsontjvip(String uid, String type) {
        // The uid and the type go in as path segments, for example ".../uid/<uid>/type/3.html".
        String url = "http://www.member-server.example/index.php?s=/Home/Appdefault/mytguserinfo" + "/uid/" + application.getUid() + "/type/" + type + ".html";
        OkHttpUtils.get().url(url).build().execute(new Callback<TJVipEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Each request creates a new dialog and stores it in the field, and onAfter
                // dismisses whatever the field holds at that time.
                dialog = new LoadingDialog(TuiJianVipActivity.this, "正在加载");
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public TJVipEntity parseNetworkResponse(Response response) throws Exception {
                // Gson maps the whole response body onto TJVipEntity. The body can be read only
                // once, so it is read here and nowhere else.
                return new Gson().fromJson(response.body().string(), TJVipEntity.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Reporting of the error is left to ConfigErrorInfo, and the current rows stay as
                // they are.
                ConfigErrorInfo.getError(TuiJianVipActivity.this, e);
            }

            @Override
            public void onResponse(TJVipEntity response) {
                // Any other error value leaves both the list and the empty-state view unchanged.
                if (response.getError().equals("1")) {
                    if (response.getContent() == null) {
                        nomsglinearLayout.setVisibility(View.VISIBLE);
                        // Clearing here removes the previous tab's rows when the new tab has no
                        // content.
                        list.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        nomsglinearLayout.setVisibility(View.GONE);
                    }
                    if (response.getContent() != null) {
                        // This empties the old list object before the field is pointed at the new
                        // one, so the adapter's earlier reference holds no stale rows.
                        list.clear();
                        list = response.getContent();
                        // The adapter receives the new list so that it and the activity share one
                        // list again.
                        adapter.updata(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * One listener serves the back button and all five tabs.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The highlight is reset to one tab's width on every click, even for back.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_menu_bgimg.getLayoutParams();
            layoutParams.width = distance;
            top_menu_bgimg.setLayoutParams(layoutParams);
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.linear_tuijian_common:
                    ChangeUI1();
                    // type is updated after ChangeUI1 and before the request, so the request and
                    // any later reads use the new tab's code.
                    type = "1";
                    jsontjvip(application.getUid(), type);
                    break;
                case R.id.linear_tuijian_bo:
                    ChangeUI2();
                    type = "2";
                    jsontjvip(application.getUid(), type);
                    break;
                case R.id.linear_tuijian_golden:
                    ChangeUI3();
                    type = "3";
                    jsontjvip(application.getUid(), type);
                    break;
                case R.id.linear_tuijian_shop:
                    ChangeUI4();
                    type = "4";
                    jsontjvip(application.getUid(), type);
                    break;
                case R.id.linear_tuijian_agent:
                    ChangeUI5();
                    type = "5";
                    jsontjvip(application.getUid(), type);
                    break;
            }
        }
    };


    private void ChangeUI1() {
        // From tab 3 with a 216 px tab, this call is moveFrontBg(img, 432, 0, 0, 0), and startLeft
        // then becomes 0.
        MoveBg.moveFrontBg(top_menu_bgimg, startLeft, 0, 0, 0);
        startLeft = 0;
        textcommon.setTextColor(blue);
        textbo.setTextColor(black);
        textgolden.setTextColor(black);
        textshop.setTextColor(black);
        textagent.setTextColor(black);
    }

    private void ChangeUI2() {
        // Moves the highlight from its current offset to one tab width, for example 0 to 216.
        MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance, 0, 0);
        startLeft = distance;
        textcommon.setTextColor(black);
        textbo.setTextColor(blue);
        textgolden.setTextColor(black);
        textshop.setTextColor(black);
        textagent.setTextColor(black);
    }

    private void ChangeUI3() {
        // Moves the highlight to two tab widths, for example 432.
        MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance * 2, 0, 0);
        startLeft = distance * 2;
        textcommon.setTextColor(black);
        textbo.setTextColor(black);
        textgolden.setTextColor(blue);
        textshop.setTextColor(black);
        textagent.setTextColor(black);
    }

    private void ChangeUI4() {
        // Moves the highlight to three tab widths, for example 648.
        MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance * 3, 0, 0);
        startLeft = distance * 3;
        textcommon.setTextColor(black);
        textbo.setTextColor(black);
        textgolden.setTextColor(black);
        textshop.setTextColor(blue);
        textagent.setTextColor(black);
    }

    private void ChangeUI5() {
        // Moves the highlight to the last tab at four tab widths, for example 864.
        MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance * 4, 0, 0);
        startLeft = distance * 4;
        textcommon.setTextColor(black);
        textbo.setTextColor(black);
        textgolden.setTextColor(black);
        textshop.setTextColor(black);
        textagent.setTextColor(blue);
    }
}
