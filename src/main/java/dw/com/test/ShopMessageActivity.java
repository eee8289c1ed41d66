/*
 * Shows one shop's details. It loads the shop record for the id passed in the launching intent,
 * then fills text fields, an image carousel with dot indicators and an embedded web page. The user
 * can call the shop, start driving directions in an external map app, or toggle a favourite flag.
 * Favourite state lives in the shared application object as the strings "0" and "1": the detail
 * load seeds it, the add and cancel requests flip it, and the click handler reads it to pick which
 * request to send. The carousel timer starts once pictures arrive and is stopped in onPause, while
 * the selection listener moves the highlighted dot.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.GalleryshopmsgAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.AddCollectEntity;
import dw.com.entity.BusinessDetailEntity;
import dw.com.entity.CancelCollectEntity;
import dw.com.entity.ShopListEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.CustomGallery;
import dw.com.widget.LoadingDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 商家详情页
 *
 */
public class ShopMessageActivity extends Activity {

    /**
     * Shows the page at the shop's content URL, loaded only when the detail response carries a
     * non-empty one.
     */
    private WebView webView;
    /**
     * 自定义的GALLERY
     **/
    private CustomGallery gallery;
    /**
     * 轮播图Adapter
     **/
    private GalleryshopmsgAdapter galleryAdapter;
    /**
     * Shared application object; it supplies the user id for request URLs, the current location
     * for directions, the number checked in onCreate and the favourite flag.
     */
    private Myapplication application;
    // 自定义的容器
    private LinearLayout ll_focus_indicator_container;
    // 先选中的普通状态的
    private int preSelImgIndex = 0;

    private TextView catagoryT, telphoneT, addressT, collectT;


    /**
     * Set from the detail response; the call button treats null, before that arrives, the same as
     * an empty number.
     */
    private String phoneNum;
    /**
     * Shop id from the intent extra "shopid", sent to the detail, add and cancel requests; stays
     * "" if onCreate's number check matches none of 1 to 4.
     */
    private String id = "";
    /**
     * Created in each detail request's onBefore and dismissed in its onAfter.
     */
    private LoadingDialog dialog;
    private ImageView img_collect;

    /**
     * Detail record from the last successful load; null until then, which the directions button
     * checks before reading coordinates.
     */
    private BusinessDetailEntity.ContentBean bean;
    private List<ShopListEntity.ContentBean> list;
    /**
     * Carousel pictures; assigned only from the detail response, so it is null before that and may
     * stay null if the response has no list.
     */
    private List<BusinessDetailEntity.ContentBean.PiclistBean> picterList;
    private Button btn_relation,btn_go;
    private LinearLayout collect;
    /**
     * One click handler shared by the back, favourite, call and directions views, each registered
     * in initView.
     */
    View.OnClickListener Onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.linear_collect_shop:
                    // The flag is "0" or "1" as set by the detail load or a prior toggle; any
                    // other value makes the tap do nothing.
                    if (application.getCollect().equals("0")) {
                        jsonaddcollect(id);
                    } else if (application.getCollect().equals("1")) {
                        jsoncancelcollect(id);
                    }
                    break;
                case R.id.btn_relation:
                    if (phoneNum == null || phoneNum.equals("")) {
                        Toast.makeText(ShopMessageActivity.this, "该商家还没有联系方式", Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_CALL dials at once instead of opening the dialler, and Android
                        // requires the CALL_PHONE permission for it.
                        Intent phoneIntent = new Intent(
                                Intent.ACTION_CALL, Uri.parse("tel:"
                                + phoneNum));
                        startActivity(phoneIntent);
                    }
                    break;
                case R.id.btn_go:
                    // address_code must contain a comma between two coordinates, because the split
                    // below depends on it; without one a toast is shown instead.
                    if (bean == null || bean.getAddress_code() == null || bean.getAddress_code().indexOf(",") < 0) {
                        Toast.makeText(ShopMessageActivity.this, "该商家还没有位置信息", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        String strs=bean.getAddress_code();
                        // Text before the first comma is the longitude and the rest is the
                        // latitude; e.g. "106.5,29.5" gives lng "106.5" and lat "29.5", and the
                        // destination is then written latitude first as "29.5,106.5".
                        String lng=strs.substring(0,strs.indexOf(","));
                        String lat=strs.substring(strs.indexOf(",")+1);
                        // Origin is the current position from the application object, written
                        // latitude then longitude; Intent.getIntent throws URISyntaxException if
                        // the string cannot be parsed, and that is caught and logged below.
                        Intent intent = Intent
                                .getIntent("intent://map/direction?origin=latlng:"+application.getLatitude()+","+application.getLontitude()+"| name:我的位置&destination="+lat+","+lng+"&mode=driving&region=重庆&src=demoapp|test#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        // The intent names a specific package, so it is launched only when that
                        // package is installed; otherwise starting it would find no handler.
                        if (isInstalled("com.baidu.BaiduMap")) {
                            startActivity(intent); //启动调用
                            Log.e("GasStation", "百度地图客户端已经安装");
                        } else {
                            Toast.makeText(ShopMessageActivity.this,"未安装百度地图",Toast.LENGTH_SHORT).show();
                            Log.e("GasStation", "没有安装百度地图客户端");
                        }
                    } catch (URISyntaxException e) {
                        Log.e("tag", "e "+e);
                    }
                    break;
            }
        }
    };
    // 滑动监听
    private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        // Wraps the gallery position with modulo so positions past the list size cycle; e.g.
        // position 7 with 3 pictures selects dot 1. The old dot is reset before the new one is
        // set, so one dot stays highlighted.
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Skipping an empty list also avoids a modulo by zero.
            if (picterList.size() > 0) {
                int selImgIndex = position % picterList.size();
                // Dots are found by view id, which InitFocusIndicatorContainer sets to each dot's
                // index.
                ImageView preSelImg = (ImageView) ll_focus_indicator_container
                        .findViewById(preSelImgIndex);
                preSelImg.setImageDrawable(getResources().getDrawable(
                        R.mipmap.noselect));
                ImageView curSelImg = (ImageView) ll_focus_indicator_container
                        .findViewById(selImgIndex);
                curSelImg.setImageDrawable(getResources().getDrawable(
                        R.mipmap.select));
                // Remembered so the next selection can reset this dot.
                preSelImgIndex = selImgIndex;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_message);

        // Must be set before jsondetail, whose URL reads the user id from it.
        application = (Myapplication) getApplication();
        list = new ArrayList<ShopListEntity.ContentBean>();
        // Each of the values 1 to 4 takes the same path, reading "shopid" and loading details; any
        // other value skips the load and leaves id as "".
        if (application.getNum() == 1) {
            id = getIntent().getStringExtra("shopid");
            jsondetail(id);
        } else if (application.getNum() == 2) {
            id = getIntent().getStringExtra("shopid");
            jsondetail(id);
        } else if (application.getNum() == 3) {
            id = getIntent().getStringExtra("shopid");
            jsondetail(id);
        } else if (application.getNum() == 4) {
            id = getIntent().getStringExtra("shopid");
            jsondetail(id);
        }
        // These assign the views and galleryAdapter that the detail response handler writes to.
        initView();
        initviewpager();
    }

    // 初始化界面
    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter=(TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.shop_detail);

        findViewById(R.id.top_Right).setVisibility(View.GONE);
        topRight=(ImageView) findViewById(R.id.top_right_img);
        topRight.setVisibility(View.GONE);

        shopname = (TextView) findViewById(R.id.text_shop_detail_name);
        catagoryT = (TextView) findViewById(R.id.text_category);
        telphoneT = (TextView) findViewById(R.id.text_telphone);
        addressT = (TextView) findViewById(R.id.text_address);
        collectT = (TextView) findViewById(R.id.text_collect);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        webView = (WebView) findViewById(R.id.webview);

        collect=(LinearLayout) findViewById(R.id.linear_collect_shop);
        collect.setOnClickListener(Onclick);
        btn_relation=(Button) findViewById(R.id.btn_relation);
        btn_relation.setOnClickListener(Onclick);
        btn_go=(Button) findViewById(R.id.btn_go);
        btn_go.setOnClickListener(Onclick);
    }

    // 初始化viewpager各控件
    private void initviewpager() {
        ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
        gallery = (CustomGallery) findViewById(R.id.main_gallery);
        gallery.setOnItemSelectedListener(selectedListener);
        // picterList is normally still null here; the response handler later hands the real list
        // to the adapter through setList.
        galleryAdapter = new GalleryshopmsgAdapter(this, picterList);

        gallery.setAdapter(galleryAdapter);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that is turned into
     * false.
     */
    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // 开始图片轮播
        if (picterList != null && picterList.size() > 0) {
            // Restarts the carousel when returning with pictures already loaded; if they have not
            // arrived yet, the detail response handler starts it instead.
            gallery.startTimer();
        }
    }

    @Override
    public void onPause() {

        // Pairs with the timer starts in onResume and the detail response so the carousel does not
        // run while paused.
        super.onPause();
        // 停止图片轮播
        gallery.stopTimer();
    }

    /**
     * 初始化自定义容器
     */
    private void InitFocusIndicatorContainer() {
        // Cleared first so a later load replaces the old dots instead of appending to them.
        ll_focus_indicator_container.removeAllViews();
        if (picterList != null) {
            for (int i = 0; i < picterList.size(); i++) {
                ImageView localImageView = new ImageView(this);
                // The id equals the picture index, the key the selection listener uses to find
                // this dot.
                localImageView.setId(i);
                localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Sizes are raw pixels: 18 by 18 with 4 padding per side, which leaves 10 by 10
                // for the image.
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(18, 18);
                localImageView.setLayoutParams(localLayoutParams);
                localImageView.setPadding(4, 4, 4, 4);
                localImageView.setImageResource(R.mipmap.noselect);
                ll_focus_indicator_container.addView(localImageView);
            }
        }
    }

    /**
     * These three header and name views are assigned in initView.
     */
    private TextView shopname;
    private ImageView topRight;
    private TextView topCenter;
    /**
     * Loads the shop detail with GET and parses the body with Gson. An error field of "1" counts
     * as success; any other value, or null content, leaves the page unchanged.
     */
    private void jsondetail(String id) {
        String url = "http://www.shop-api.example/index.php?s=/Home/Appdefault/shuser_info/uid/"+ application.getUid() + "/id/" + id + ".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<BusinessDetailEntity>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Shows a loading dialog for the length of the request; onAfter dismisses
                        // it.
                        dialog = new LoadingDialog(ShopMessageActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public BusinessDetailEntity parseNetworkResponse(
                            Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), BusinessDetailEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                      ConfigErrorInfo.getError(ShopMessageActivity.this,e);
                    }

                    @Override
                    public void onResponse(
                            BusinessDetailEntity response) {
                        if (response.getError().equals("1")) {
                            if (response.getContent() != null) {
                                bean = response.getContent();
                                // The dots are rebuilt before the timer starts, because the
                                // selection listener looks up dots by id as soon as the carousel
                                // moves.
                                picterList = response.getContent().getPiclist();
                                galleryAdapter.setList(picterList);
                                galleryAdapter.notifyDataSetChanged();
                                InitFocusIndicatorContainer();
                                // 图片到了再开始轮播
                                if (picterList != null && picterList.size() > 0) {
                                    gallery.startTimer();
                                }
                                shopname.setText(bean.getNickname());
                                catagoryT.setText(bean.getCategoryname());
                                telphoneT.setText(bean.getPhone());
                                addressT.setText(bean.getAddress());
                                // Seeds the favourite flag that the click handler reads to choose
                                // between add and cancel.
                                application.setCollect(bean.getIs_collect());
                                phoneNum = bean.getPhone();
                                // The label and icon follow the same flag, so the tap action and
                                // what the user sees agree.
                                if (bean.getIs_collect().equals("0")) {
                                    collectT.setText(R.string.collect);
                                    img_collect.setImageResource(R.drawable.collect);
                                } else if (bean.getIs_collect().equals("1")) {
                                    collectT.setText(R.string.cancel_collect);
                                    img_collect.setImageResource(R.drawable.collected);
                                }
                                // An empty content URL skips the web view load.
                                if (!bean.getContenturl().equals("")) {
                                    webView.loadUrl(bean.getContenturl());

                                }
                            }
                        }

                    }

                });
    }

    /**
     * Adds the shop to favourites. On an error field of "1" it flips the flag to "1" and shows the
     * cancel label; otherwise it shows the server message and leaves the flag unchanged.
     */
    private void jsonaddcollect(String shid) {
        String url = "http://www.shop-api.example/index.php?s=/Home/Appdefault/addcollect/shid/"
                + shid
                + "/uid/"
                + application.getUid()
                + ".html";
        OkHttpUtils.get().url(url).build().execute(new Callback<AddCollectEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public AddCollectEntity parseNetworkResponse(Response response) throws Exception {
                return new Gson().fromJson(response.body().string(), AddCollectEntity.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                ConfigErrorInfo.getError(ShopMessageActivity.this,e);
            }

            @Override
            public void onResponse(AddCollectEntity response) {
                // Only this branch changes the shared flag, so a refused request keeps the next
                // tap sending another add.
                if (response.getError().equals("1")) {
                    application.setCollect("1");
                    collectT.setText(R.string.cancel_collect);
                    img_collect.setImageResource(R.drawable.collected);
                    Toast.makeText(ShopMessageActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShopMessageActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirror of jsonaddcollect that removes the favourite; success sets the flag back to "0". This
     * URL puts the user id before the shop id.
     */
    private void jsoncancelcollect(String shid) {
        String url = "http://www.shop-api.example/index.php?s=/Home/Appdefault/delcollect/uid/"
                + application.getUid()
                + "/shid/"
                + shid + ".html";
        OkHttpUtils.get().url(url).build().execute(new Callback<CancelCollectEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public CancelCollectEntity parseNetworkResponse(Response response) throws Exception {
                return new Gson().fromJson(response.body().string(), CancelCollectEntity.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                ConfigErrorInfo.getError(ShopMessageActivity.this,e);
            }

            @Override
            public void onResponse(CancelCollectEntity response) {
                // Resetting the flag to "0" makes the next tap send an add request again.
                if (response.getError().equals("1")) {
                    application.setCollect("0");
                    collectT.setText(R.string.collect);
                    img_collect.setImageResource(R.drawable.collect);
                    Toast.makeText(ShopMessageActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShopMessageActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

}
