/*
 * Builds the home screen, which reloads the user's index data on every resume. That data is a news
 * list, banner images, an ad image, point balances and an unread flag, and it fills the views and
 * caches grade, money and the read flag in the shared Myapplication object. The scan and cash
 * tiles run InfoAsyncTask, with num recording which tile started it, and only grades 4 or 5 go on
 * to the cash screen or the QR scanner. The scanner returns through onActivityResult with request
 * code 0, which cuts a server id into resultId for SCodeAsynTask. The ad image runs ShopAsyncTask,
 * and a Baidu LocationClient started in onCreateView writes coordinates into Myapplication until
 * onDestroy stops it.
 */
package dw.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.GalleryAdapter;
import dw.com.adapter.MonitorAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.IndexCashEntity;
import dw.com.entity.MonitorEntity;
import dw.com.entity.ShenqingEntity;
import dw.com.https.HttpUtils;
import dw.com.listview.CustomListView;
import dw.com.test.AccountRechargeActivity;
import dw.com.test.CashActivity;
import dw.com.test.CashDetailActivity;
import dw.com.test.DepositActivity;
import dw.com.test.MessageActivity;
import dw.com.test.MonitorNewsActivity;
import dw.com.test.R;
import dw.com.test.ShopLianMengActivity;
import dw.com.test.ShopMangerActivity;
import dw.com.test.TuiGuangActivity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.CustomGallery;
import dw.com.widget.LoadingDialog;
import dw.com.zxing.activity.QR_code_Activity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorFragment extends Fragment {
    /**
     * Host activity stored in onAttach; every listener and background task uses it as the context,
     * so it must be set before onCreateView runs.
     */
    private Activity activity;
    private View view;
    private TextView textqd, textyin, textjin, textaddyin, textresult, textyj, textjinscore;
    private Button btn_topup, btn_deposit;
    /**
     * Index of the highlighted banner dot, which is also that dot's view id, because
     * InitFocusIndicatorContainer gives each dot its loop index as id.
     */
    private int preSelImgIndex = 0;
    /**
     * One shared loading dialog: onCreateView and each task's onPreExecute replace it, and the
     * json callbacks or onPostExecute dismiss whichever one is current.
     */
    private LoadingDialog dialog;
    private Myapplication myapplication;
    private GalleryAdapter galleryAdapter;
    /**
     * Replaced by the server's news list in json(); the item click handler indexes it by position,
     * so it must stay the same list the adapter shows.
     */
    private List<MonitorEntity.ContentBean.NewslistBean> list;
    /**
     * Banner entries, empty until the first successful response, which is why the selection
     * listener checks the size before dividing by it.
     */
    private List<MonitorEntity.ContentBean.IndexbannerBean> imgList;
    private CustomListView listView;
    private MonitorAdapter adapter;
    private ImageView img_pic, img;
    private CustomGallery gallery;
    private LinearLayout ll_focus_indicator_container, linearzxing, linearcord, linearmsg, linearcash;

    private LocationClient locationClient = null;
    /**
     * Set to true once the view is created; json()'s onError reports the failure to the user only
     * while this is true.
     */
    private boolean flog = false;
    /**
     * Filled by initJson during ShopAsyncTask; onPostExecute reads its status only when the task
     * returned true.
     */
    private ShenqingEntity entity;
    /**
     * Filled by initJsons during InfoAsyncTask and read in its onPostExecute for grade, kpoint and
     * zpoint.
     */
    private IndexCashEntity entitys;
    /**
     * Grade from the last index response; 4 and 5 are treated as merchant grades by the ad image
     * click and by the scan path.
     */
    private int grade = 0;
    /**
     * Server id cut from a scanned URL in onActivityResult and read by SCodeAsynTask to build its
     * request.
     */
    private String resultId = "";
    /**
     * Set to 1 by the scan tile and to 2 by the cash tile just before InfoAsyncTask starts, so its
     * onPostExecute knows which screen to open.
     */
    private int num = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that code running in callbacks and background threads has a context without
        // calling getActivity().
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index, container, false);
        list = new ArrayList<>();
        imgList = new ArrayList<>();
        // The cast holds only when the app's Application class is Myapplication; this object
        // carries the uid and the cached values shared with other screens.
        myapplication = (Myapplication) activity.getApplicationContext();
        // Views and listeners are bound before anything can deliver data into them.
        initView(view);

        //百度地图***************
        initLocation();
        // This dialog stays up until json(), called from onResume, reaches onError or onResponse.
        dialog = new LoadingDialog(activity, "正在加载");
        dialog.show();
        flog = true;
        return view;
    }

    /**
     * Handles the ad image, the recharge and withdraw buttons, and the wallet detail text, all
     * bound in initView.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_pic:
                    // Merchants (grade 4 or 5) get no action here; any other grade, including the
                    // initial 0 before data arrives, queries the merchant application status.
                    if (grade != 4 && grade != 5) {
                        //申请成为商家
                        new ShopAsyncTask().execute();
                    }

                    break;

                case R.id.btn_index_topup:
                    Intent intent = new Intent(activity, AccountRechargeActivity.class);//充值
                    startActivity(intent);
                    break;
                case R.id.btn_index_depose:
                    Intent intent1 = new Intent(activity, DepositActivity.class);//提现
                    startActivity(intent1);
                    break;
                case R.id.text_detail_qd:
                    // Stores moni = 1 in the application object before the cash detail screen
                    // opens.
                    myapplication.setMoni(1);
                    Intent it = new Intent(activity, CashDetailActivity.class);
                    startActivity(it);
                    break;
            }
        }
    };

    /**
     * Moves the highlight between banner dots as the gallery scrolls.
     */
    private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (imgList.size() > 0) {
                // Gallery positions can run past the banner count, so they are folded back by
                // modulo; with 3 banners, position 7 gives 7 % 3 = 1, the second dot.
                int i = position % imgList.size();
                // Looks the previous dot up by id, which works because each dot's id equals its
                // index.
                ImageView localView = (ImageView) ll_focus_indicator_container
                        .findViewById(preSelImgIndex);
                localView
                        .setImageDrawable(activity
                                .getResources().getDrawable(
                                        R.mipmap.noselect));
                // 更新当前的选择的index
                localView = (ImageView) ll_focus_indicator_container
                        .findViewById(i);
                localView
                        .setImageDrawable(activity
                                .getResources().getDrawable(
                                        R.mipmap.select));
                // Remembered so the next selection can clear this dot.
                preSelImgIndex = i;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Banner taps are received but do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }
    };

    /**
     * item跳转
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, MonitorNewsActivity.class);
            // The position indexes the list field, which json() keeps in step with the adapter;
            // the item's news URL goes to the detail screen as the newUrl extra.
            intent.putExtra("newUrl",list.get(position).getNewurl());
            startActivity(intent);
        }
    };
    /**
     * 布局各事件跳转
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Scan and cash first set num and an iscfsy value (4 for scan, 1 for cash) and
                // then query the server. Invite and messages open their screens directly.
                case R.id.linear_zxing:
                    num = 1;
                    myapplication.setIscfsy(4);
                    new InfoAsyncTask().execute();//扫一扫
                    break;
                case R.id.linear_cord:
                    Intent intent1 = new Intent(activity, TuiGuangActivity.class);//推广好友
                    startActivity(intent1);
                    break;
                case R.id.linear_message:
                    Intent intent2 = new Intent(activity, MessageActivity.class);//消息
                    startActivity(intent2);
                    break;
                case R.id.linear_cash:
                    num = 2;
                    myapplication.setIscfsy(1);
                    new InfoAsyncTask().execute();//跳转至现金
                    break;
            }
        }
    };

    /**
     * Binds every view the json callback writes to and attaches all listeners; it must finish
     * before the first response arrives.
     */
    private void initView(View view) {
        textyin = (TextView) view.findViewById(R.id.text_index_yin);//银点
        textjin = (TextView) view.findViewById(R.id.text_index_jin);//冻结银点
        textaddyin = (TextView) view.findViewById(R.id.text_index_addyin);//奖售点
        textresult = (TextView) view.findViewById(R.id.text_index_result);//利率
        textqd = (TextView) view.findViewById(R.id.text_index_qd);//钱包
        textyj = (TextView) view.findViewById(R.id.text_index_yj);//佣金
        textjinscore = (TextView) view.findViewById(R.id.text_index_jinscore);//待产复消

        btn_topup = (Button) view.findViewById(R.id.btn_index_topup);
        btn_topup.setOnClickListener(onclick);
        btn_deposit = (Button) view.findViewById(R.id.btn_index_depose);
        btn_deposit.setOnClickListener(onclick);

        view.findViewById(R.id.text_detail_qd).setOnClickListener(onclick);
        img = (ImageView) view.findViewById(R.id.img_point);
        linearzxing = (LinearLayout) view.findViewById(R.id.linear_zxing);//扫一扫
        linearcord = (LinearLayout) view.findViewById(R.id.linear_cord);//推广好友
        linearmsg = (LinearLayout) view.findViewById(R.id.linear_message);//消息
        linearcash = (LinearLayout) view.findViewById(R.id.linear_cash);//现金
        linearzxing.setOnClickListener(onClickListener);
        linearcord.setOnClickListener(onClickListener);
        linearmsg.setOnClickListener(onClickListener);
        linearcash.setOnClickListener(onClickListener);
        img_pic = (ImageView) view.findViewById(R.id.img_pic);//商家广告
        img_pic.setOnClickListener(onclick);
        listView = (CustomListView) view.findViewById(R.id.index_listview);
        // The list shows no scrollbar of its own and does not take focus.
        listView.setHaveScrollbar(false);
        listView.setFocusable(false);
        // The adapter starts on the empty list and is later refreshed through updata in json().
        adapter = new MonitorAdapter(activity, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        // Container that InitFocusIndicatorContainer fills with one dot per banner.
        ll_focus_indicator_container = (LinearLayout) view.findViewById(R.id.ll_focus_indicator_container);

        gallery = (CustomGallery) view.findViewById(R.id.main_gallery);
        gallery.setOnItemSelectedListener(selectedListener);
        gallery.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so balances and the news list refresh when the user comes back
        // from another screen.
        json();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner auto-scroll that json() starts with startTimer.
        gallery.stopTimer();
    }

    /**
     * Clears the container and adds one unselected dot per banner, giving each dot its index as
     * view id so the selection listener can find it.
     */
    private void InitFocusIndicatorContainer() {
        ll_focus_indicator_container.removeAllViews();
        for (int i = 0; i < imgList.size(); i++) {
            ImageView localImageView = new ImageView(activity);
            localImageView.setId(i);
            localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // LayoutParams sizes are in pixels, so each dot is 18 by 18 px whatever the screen
            // density.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(18, 18);
            // 小圆点大小
            localImageView.setLayoutParams(localLayoutParams);
            // 小圆点之间的距离
            localImageView.setPadding(4, 4, 4, 4);
            // 默认未选中
            localImageView.setImageResource(R.mipmap.noselect);
            ll_focus_indicator_container.addView(localImageView);
        }
    }

    //扫码回跳
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the QR scanner started from InfoAsyncTask, is handled, and only
        // when the result is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String Url = bundle.getString("result");
                    // The scanned text is accepted only if it starts with the shop host URL and
                    // holds the segment server_id/; anything else shows the account error toast.
                    if (Url.startsWith("http://www.shop-app.example") && Url.contains("server_id/")) {
                        // Example: "…/server_id/123.html" splits into a second part "123.html".
                        // Splitting that on the regex ".html" (the dot matches any character)
                        // leaves "123" as resultId.
                        String[] str = Url.split("server_id/");
                        String[] strs = str[1].split(".html");
                        resultId = strs[0];
                        // The id travels through the resultId field, which the task reads when its
                        // background work starts.
                        new SCodeAsynTask().execute();
                    } else {
                        Toast.makeText(activity, "账号错误", Toast.LENGTH_SHORT).show();
                    }

                }
        }
    }

    /**
     * Fetches the index data for the current uid with OkHttpUtils, parses the JSON into
     * MonitorEntity and fills the screen in onResponse.
     */
    private void json() {
        OkHttpUtils.get()
                .url("http://www.shop-app.example/index.php?s=/Home/Appdefault/ysindex/uid/" + myapplication.getUid() + ".html")
                .build()
                .execute(new Callback<MonitorEntity>() {
                    @Override
                    public MonitorEntity parseNetworkResponse(Response response) throws Exception {
                        // The body is read as a string and mapped by Gson onto MonitorEntity; the
                        // parsed object is what onResponse receives.
                        return new Gson().fromJson(response.body().string(), MonitorEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The dialog is closed on failure as well, so it never stays up after a
                        // failed load.
                        dialog.dismiss();
                        if (flog) {
                            ConfigErrorInfo.getError(activity, e);
                        }
                    }

                    @Override
                    public void onResponse(MonitorEntity response) {
                        dialog.dismiss();
                        // An error value of "1" marks success; any other value, or a null content,
                        // leaves the screen as it was.
                        if (response.getError().equals("1")) {
                            if (response.getContent() != null) {
                                // Both the field and the adapter get the new list, so click
                                // positions keep matching the rows shown.
                                list = response.getContent().getNewslist();
                                adapter.updata(list);
                                adapter.notifyDataSetChanged();
                                imgList = response.getContent().getIndexbanner();
                                // Banner widgets are set up and auto-scroll is started only when
                                // banners exist; the dots are rebuilt after this block in either
                                // case.
                                if (imgList.size() > 0) {
                                    InitFocusIndicatorContainer();
                                    galleryAdapter = new GalleryAdapter(activity, imgList);
                                    gallery.setAdapter(galleryAdapter);
                                    gallery.setFocusable(true);
                                    //开启广告
                                    gallery.startTimer();
                                }
                                InitFocusIndicatorContainer();
                                // AQuery loads the ad image URL into img_pic by id.
                                new AQuery(activity).id(R.id.img_pic).
                                        image(response.getContent().getIndexadv().getImgurl(), true, true, 0, 0, null, 0, 0);
                                // is_read and grade arrive as strings, and Integer.valueOf throws
                                // NumberFormatException if either is not a whole number.
                                myapplication.setMsg_is_read(Integer.valueOf(response.getContent().getIs_read()));
                                myapplication.setGrade(Integer.valueOf(response.getContent().getUserpoint().getGrade()));
                                // The same grade is also kept locally for the ad image click and
                                // the scan check.
                                grade = Integer.valueOf(response.getContent().getUserpoint().getGrade());
                                // The img_point view is hidden when is_read is "0" and shown for
                                // any other value.
                                if (response.getContent().getIs_read().equals("0")) {
                                    img.setVisibility(View.GONE);
                                } else {
                                    img.setVisibility(View.VISIBLE);
                                }
                                // The wallet balance is cached in the application object as well
                                // as shown in textqd.
                                myapplication.setMoney(response.getContent().getUserpoint().getYemoney());
                                // Prefixing "" turns each balance into text whatever its type.
                                textyin.setText("" + response.getContent().getUserpoint().getYpoint());//银点

                                textjin.setText(""+response.getContent().getUserpoint().getDypoint());//冻结银点

                                textaddyin.setText("" + response.getContent().getUserpoint().getJpoint());//奖售点;
                                textresult.setText("" + response.getContent().getUserpoint().getLilv());//利率

                                textqd.setText("" + response.getContent().getUserpoint().getYemoney());//钱包

                                textyj.setText("" + response.getContent().getUserpoint().getBpoint());//佣金

                                textjinscore.setText("" + response.getContent().getUserpoint().getHpoint());//待产复消
                            }
                        }
                    }
                });
    }

    /**
     * Builds IndexCashEntity by hand from the merchant-point response. optString, optInt and
     * optDouble return "", 0 and NaN for missing keys, so absent fields become defaults instead of
     * errors.
     */
    private void initJsons(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            entitys = new IndexCashEntity();
            entitys.setError(jsonObject.optString("error"));
            entitys.setMessage(jsonObject.optString("message"));
            // The nested content object supplies id, grade, kpoint and zpoint for the new
            // ContentBean.
            JSONObject jsonObject2 = jsonObject.optJSONObject("content");
            IndexCashEntity.ContentBean contentBeen = new IndexCashEntity.ContentBean();
            contentBeen.setId(jsonObject2.optInt("id"));
            contentBeen.setGrade(jsonObject2.optInt("grade"));
            contentBeen.setKpoint(jsonObject2.optDouble("kpoint"));
            contentBeen.setZpoint(jsonObject2.optInt("zpoint"));
            entitys.setContent(contentBeen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds ShenqingEntity from the application response: banner fields come from the first
     * entry, keyed "0" inside content, and the status comes from the statuss key of content
     * itself.
     */
    private void initJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            entity = new ShenqingEntity();
            entity.setError(jsonObject.optString("error"));
            entity.setMessage(jsonObject.optString("message"));
            JSONObject jsonObject2 = jsonObject.optJSONObject("content");
            JSONObject jsonObject3 = jsonObject2.optJSONObject("0");
            entity.setId(jsonObject3.optString("id"));
            entity.setImg_id(jsonObject3.optString("img_id"));
            entity.setImgurl(jsonObject3.optString("imgurl"));
            entity.setCotent(jsonObject3.optString("content"));
            // Status is read from content, not from the "0" entry; ShopAsyncTask branches on this
            // value.
            entity.setStatus(jsonObject2.optString("statuss"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加成为商家
     */
    class ShopAsyncTask extends AsyncTask<Object, Void, Boolean>{
        /**
         * Server message, kept but not shown.
         */
        String errormsg;
        @Override
        protected void onPreExecute() {
            // Replaces the shared dialog so onPostExecute dismisses this one.
            dialog = new LoadingDialog(activity, "请稍候…");
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            String url = "http://www.shop-app.example/index.php?s=/Home/Appdefault/shangjiasqbanner/uid/"+myapplication.getUid()+".html";
            try {
                // The blocking HTTP call runs in doInBackground, off the UI thread.
                String result = HttpUtils.getByHttpClient(activity, url, null);
                if(result !=null){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("error");
                        errormsg = jsonObject.getString("message");
                        // Only error "1" fills entity and returns true; any other code, a null
                        // body or any exception ends in false.
                        if(code.equals("1")){
                            initJson(result);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            Log.v("tag", "result:  "+result);
            // On success the status picks the next screen: "0", "2" and "3" open
            // ShopLianMengActivity, "1" opens ShopMangerActivity, and any other value opens
            // nothing.
            if (result) {
                if (entity.getStatus().equals("0")) {
                    Intent intent = new Intent(getActivity(), ShopLianMengActivity.class);
                    startActivity(intent);
                }
                if (entity.getStatus().equals("1")) {
                    Intent intent = new Intent(getActivity(), ShopMangerActivity.class);
                    startActivity(intent);
                }
                if (entity.getStatus().equals("2")) {
                    Intent intent = new Intent(getActivity(), ShopLianMengActivity.class);
                    startActivity(intent);
                }
                if (entity.getStatus().equals("3")) {
                    Intent intent = new Intent(getActivity(), ShopLianMengActivity.class);
                    startActivity(intent);
                }

            } else {
                // Every failure path gives this generic toast.
                Toast.makeText(activity, "请求失败，请稍候再试。", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 查询是否是商家
     */
    class InfoAsyncTask extends AsyncTask<Object, Void, Boolean> {
        /**
         * Message field of the response, stored but not shown.
         */
        String errormsg = "";
        /**
         * Holds the server's content text when error is "0"; while it stays empty, onPostExecute
         * shows the generic failure toast.
         */
        String content = "";

        @Override
        protected void onPreExecute() {
            dialog = new LoadingDialog(activity, "请稍候…");
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Asks the server for the user's merchant-point record by uid.
            String url = "http://www.shop-app.example/index.php?s=/Home/Appdefault/bypointindex/uid/" + myapplication.getUid() + ".html";
            try {
                String result = HttpUtils.getByHttpClient(activity, url, null);
                if (result != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("error");
                        errormsg = jsonObject.getString("message");
                        // "1" parses the record and returns true. "0" keeps the server's content
                        // text for the toast and returns false. Other codes fall through to false
                        // with content left empty.
                        if (code.equals("1")) {
                            initJsons(result);
                            return true;
                        } else if (code.equals("0")) {
                            content = jsonObject.getString("content");
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            if (result) {
                // The cash tile checks the grade in this response, while the scan tile checks the
                // grade field saved by json().
                if (num == 2) {
                    if (entitys.getContent().getGrade() == 4 || entitys.getContent().getGrade() == 5) {
                        // kpoint and zpoint are cached as strings so the next screen can read them
                        // from the application object.
                        myapplication.setKeCash(entitys.getContent().getKpoint() + "");
                        myapplication.setByscore((entitys.getContent().getZpoint() + ""));
                        Intent intent = new Intent(activity, CashActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "暂无权限，请申请成为商家", Toast.LENGTH_SHORT).show();
                    }
                } else if (num == 1) {
                    if (grade == 4 || grade == 5) {
                        myapplication.setKeCash(entitys.getContent().getKpoint() + "");
                        myapplication.setByscore((entitys.getContent().getZpoint() + ""));
                        Intent intent = new Intent();
                        intent.setClass(activity, QR_code_Activity.class);
                        // CLEAR_TOP and the title extras are passed to the scanner activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("title", "扫一扫");
                        intent.putExtra("title_color", getResources().getColor(R.color.login_color));
                        intent.putExtra("title_text_color", Color.WHITE);
                        // Request code 0 matches the case that onActivityResult handles.
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(activity, "暂无权限，请申请成为商家", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // An empty content means no server message was received, so the generic failure
                // toast is shown instead.
                if (content.equals("")) {
                    Toast.makeText(activity, "请求失败，请稍候再试.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 扫完二维码后
     */
    class SCodeAsynTask extends AsyncTask<Object, Void, Boolean> {

        /**
         * Sends resultId to the server and acts on the reply; there is no onPreExecute or
         * onPostExecute, so the boolean result is not used.
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            // resultId must already be set by onActivityResult before execute() is called.
            String url = "http://www.shop-app.example/index.php?s=/Home/Appdefault/smshouyin/requesturl/" + resultId + ".html";
            try {
                String result = HttpUtils.getByHttpClient(activity, url, null);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("error");
                        // Declared final so the Runnable below can capture it.
                        final String content = jsonObject.getString("content");
                        if (code.equals("1")) {
                            // On success the content is stored as the scanned user's phone number
                            // before the cash screen opens.
                            myapplication.setPhonenum(content);//已扫的用户
                            Intent intent = new Intent();
                            intent.setClass(activity, CashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            return true;
                        } else if (code.equals("0")) {
                            // Toast 必须在主线程显示
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                                }
                            });
                            return false;
                        }
                    } catch (Exception e) {
                        Log.e("tag", "e: " + e);
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }


    /**
     * ***********************************************
     * 百度***********************************************
     */

    /**
     * 初始化定位
     */
    private void initLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();//视图重建时停掉上一个定位
        }
        // Each call creates a fresh client bound to the host activity.
        locationClient = new LocationClient(activity); // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//是否打开gps
        //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);        //可选，设置是否需要地址信息，默认不需要
        option.setPriority(LocationClientOption.NetWorkFirst);//网络定位优先
        option.setProdName("yunshangLocation"); //设置产品线名称
        locationClient.setLocOption(option);
        // Every non-null fix writes latitude and longitude to the application object. Network
        // fixes also store the street address; GPS fixes do not change the stored address.
        locationClient.registerLocationListener(new BDLocationListener() {
            public void onReceivePoi(BDLocation arg0) {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // The text built in sb stays inside this callback.
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("\nLatitude : ");// 纬度
                    sb.append(location.getLatitude());

                    sb.append("\nLontitude : ");// 经度
                    sb.append(location.getLongitude());
                    myapplication.setLatitude(location.getLatitude());
                    myapplication.setLontitude(location.getLongitude());
                    //定位类型
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                        sb.append("\nSpeed : ");// 速度 单位：km/h 
                        sb.append(location.getSpeed());

                        sb.append("\nSatellite : ");// 卫星数目
                        sb.append(location.getSatelliteNumber());

                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                        //定位结果获得位置
                        myapplication.setAddress(location.getAddrStr());
                    }
                }
            }
        });
        // Starts the client and then asks for a fix; results arrive in the listener registered
        // above.
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and drops the client only if it is running; a client that never started is left as
        // it is.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
