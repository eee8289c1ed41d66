/*
 * Lets a signed-in user view and edit their profile: real name, ID card number, area, avatar and
 * the front and back ID card photos. On creation it fetches the current profile by uid and fills
 * the form, and a server status flag decides whether the ID number and card photos can be changed.
 * Tapping the avatar or a card image records the slot in pickTarget and shows a popup whose camera
 * or album choice opens the GalleryFinal picker. The picker callback stores the chosen path and
 * shows a preview. Submitting validates the fields, swaps any card image that is still a server
 * URL for its Universal Image Loader disk-cache file in a background task, and then posts a
 * multipart form.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.builder.PostFormBuilder;
import com.norlavex.library.callback.Callback;
import com.norlavex.library.callback.StringCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import dw.com.application.Myapplication;
import dw.com.entity.VipmsgeditEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;
import dw.com.widget.Popwindow;
import dw.com.widget.SelectableRoundedImageView;
import dw.com.widget.UILImageLoader;
import dw.com.widget.UILPauseOnScrollListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AccountVipMsgActivity extends Activity {
    private TextView topCenter;
    /**
     * Which image slot the next picked photo fills: 1 avatar, 2 card front, 3 card back. Onclick
     * sets it before showing the popup, and the picker callback reads it, because that callback
     * does not branch on the request code.
     */
    private int pickTarget = 0;
    private TextView text_address_area;

    private EditText edit_realname, edit_phone, edit_card;
    private RelativeLayout person_head_layout;
    private SelectableRoundedImageView person_head_icon;
    private ImageView card_zheng_img, card_fan_img;
    private Myapplication myapplication;
    private GoogleApiClient client;
    private Popwindow popWindow;
    private LoadingDialog dialog;
    /**
     * Province, city and town are filled by the server profile or by the area chooser result, and
     * they are sent as they are. They stay null if neither has happened, and HashMap accepts null
     * values.
     */
    private String province;
    private String city;
    private String town;

    private DisplayImageOptions displayImageOptions;
    private static final int THUMB_HEIGHT = 160;
    /**
     * Image source for each card side: a server URL after the profile loads, or a local path after
     * a pick. An empty string means no image. compressPhotoSend checks these for an "http:"
     * prefix.
     */
    private String zheng = "", fan = "";
    /**
     * A null path means jsonsave attaches no file part for that slot. headFilePath is set only by
     * the picker, while the card paths come from the picker or from the disk-cache lookup.
     */
    private String headFilePath;
    private String cardFrontPath;
    private String cardBackPath;

    /**
     * Camera and gallery request codes are handed to GalleryFinal. The result callback identifies
     * the slot through pickTarget instead.
     */
    private static final int REQUEST_CODE_GALLERY = 1408;
    private static final int REQUEST_CODE_CAMERA = 1409;
    private static final int REQ_CODE2 = 1410;
    private static final int REQ_CODE_ID = 1339;
    private static final int REQ_CODE_ID_1 = 1340;


    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.text_address_area:
                    Intent intent = new Intent(AccountVipMsgActivity.this, AreaChooseActivity.class);
                    // Request code 1 is the value onActivityResult checks to read the chosen area.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.btn_msg_commit:
                    if (edit_realname.length() == 0) {
                        Toast.makeText(AccountVipMsgActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (edit_phone.length() == 0) {
                        Toast.makeText(AccountVipMsgActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The ID number must be exactly 15 or 18 characters long, so 17 characters is
                    // rejected. Its content is not checked further.
                    if (edit_card.length() != 15 && edit_card.length() != 18) {
                        Toast.makeText(AccountVipMsgActivity.this, "请重新输入身份证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Text fields go in as form params here, and the image files are added later
                    // in jsonsave.
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", myapplication.getUid());
                    params.put("nickname", edit_realname.getText().toString());
                    params.put("idno", edit_card.getText().toString());
                    params.put("province", province);
                    params.put("city", city);
                    params.put("town", town);


                    // zheng and fan may still be server URLs at this point. The upload starts only
                    // after the background lookup in compressPhotoSend finishes.
                    compressPhotoSend(zheng, fan, params);

                    break;
                case R.id.person_head_layout:
                    // All three image slots open the same popup, anchored at the bottom of the
                    // avatar view, and differ only in pickTarget.
                    pickTarget = 1;
                    popWindow = new Popwindow(AccountVipMsgActivity.this, popOnClick);
                    popWindow.showAtLocation((View) AccountVipMsgActivity.this.findViewById(R.id.person_head_icon), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.card_zheng_img:
                    pickTarget = 2;
                    popWindow = new Popwindow(AccountVipMsgActivity.this, popOnClick);
                    popWindow.showAtLocation((View) AccountVipMsgActivity.this.findViewById(R.id.person_head_icon), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.card_fan_img:
                    pickTarget = 3;
                    popWindow = new Popwindow(AccountVipMsgActivity.this, popOnClick);
                    popWindow.showAtLocation((View) AccountVipMsgActivity.this.findViewById(R.id.person_head_icon), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }
        }
    };

    View.OnClickListener popOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // GalleryFinal is initialised again on every choice, with at most one photo and
            // editing off, so its config is always set before the camera or gallery opens.
            popWindow.dismiss();
            FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
            ImageLoader imageLoader = new UILImageLoader();
            PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
            functionConfigBuilder.setMutiSelectMaxSize(1);
            functionConfigBuilder.setEnableEdit(false);
            FunctionConfig functionConfig = functionConfigBuilder.build();
            ThemeConfig themeConfig = ThemeConfig.CYAN;
            CoreConfig coreConfig = new CoreConfig.Builder(AccountVipMsgActivity.this, imageLoader, themeConfig).setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseOnScrollListener).setNoAnimcation(false).build();
            GalleryFinal.init(coreConfig);
            switch (v.getId()) {
                case R.id.window_person_head_camer:
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                    break;
                case R.id.window_person_head_album:
                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                    break;
            }

        }
    };


    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo is used, which matches the max selection size of 1. Storing a
            // local path in zheng or fan means compressPhotoSend will not look it up as a URL.
            if (resultList != null) {
                if (pickTarget == 1) {
                    headFilePath = resultList.get(0).getPhotoPath();
                    person_head_icon.setImageBitmap(Untils.getLocalBitmap(headFilePath));
                } else if (pickTarget == 2) {
                    zheng = resultList.get(0).getPhotoPath();
                    cardFrontPath = resultList.get(0).getPhotoPath();
                    card_zheng_img.setImageBitmap(Untils.getLocalBitmap(cardFrontPath));
                } else if (pickTarget == 3) {
                    fan = resultList.get(0).getPhotoPath();
                    cardBackPath = resultList.get(0).getPhotoPath();
                    card_fan_img.setImageBitmap(Untils.getLocalBitmap(cardBackPath));
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(AccountVipMsgActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_message);
        // The cast only works if the application class is Myapplication. That class supplies the
        // uid used in every request.
        myapplication = (Myapplication) getApplicationContext();
        initView();
        jsonmsg();
        setDisplayImageOptions();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.person_msg);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        findViewById(R.id.btn_msg_commit).setOnClickListener(Onclick);

        text_address_area = (TextView) findViewById(R.id.text_address_area);
        text_address_area.setOnClickListener(Onclick);
        edit_realname = (EditText) findViewById(R.id.edit_msg_realname);

        edit_phone = (EditText) findViewById(R.id.edit_msg_phone);
        // Not focusable, so the phone number is shown from the server but cannot be typed into.
        edit_phone.setFocusable(false);
        edit_card = (EditText) findViewById(R.id.edit_msg_card);
        person_head_layout = (RelativeLayout) findViewById(R.id.person_head_layout);
        person_head_layout.setOnClickListener(Onclick);
        person_head_icon = (SelectableRoundedImageView) findViewById(R.id.person_head_icon);
        person_head_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        person_head_icon.setOval(true);
        card_zheng_img = (ImageView) findViewById(R.id.card_zheng_img);
        card_fan_img = (ImageView) findViewById(R.id.card_fan_img);
        card_zheng_img.setOnClickListener(Onclick);
        card_fan_img.setOnClickListener(Onclick);

        // Universal Image Loader must be initialised here before jsonmsg's response displays
        // images and before compressPhotoSend reads its disk cache.
        initImageLoader(this);//初始化ImageLoader
    }

    private void setDisplayImageOptions() {

        // Disk caching is what lets compressPhotoSend later find the downloaded card images as
        // files. RGB_565 uses 2 bytes per pixel instead of 4, and resetting the view clears any
        // old image while the new one loads.
        displayImageOptions = new DisplayImageOptions.Builder()

                .cacheOnDisc(true) // 是否缓存在磁盘

                .considerExifParams(true)

                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)

                .bitmapConfig(Bitmap.Config.RGB_565)

                .resetViewBeforeLoading(true)

                .build();

    }

    private void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(

                context);

        // The loader threads run at priority 5 - 2 = 3, below normal, so image loading yields to
        // the UI.
        config.threadPriority(Thread.NORM_PRIORITY - 2);

        config.denyCacheImageMultipleSizesInMemory();

        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        // Sets the disk cache size to 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB

        // With LIFO, the most recently requested image is loaded first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        config.writeDebugLogs(); // Remove for release app

        // Cached files are placed under the "hzsm" folder on external storage, and
        // compressPhotoSend uploads files from there.
        config.discCache(new UnlimitedDiskCache(new File(

                Environment.getExternalStorageDirectory().getPath()

                        + "/hzsm/")));

        com.nostra13.universalimageloader.core.ImageLoader

                .getInstance().init(config.build());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area chooser result (code 1) is handled. A cancelled chooser leaves the
        // previous area and label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                province = data.getStringExtra("pro");
                city = data.getStringExtra("city");
                town = data.getStringExtra("town");
                text_address_area.setText(province + "-" + city + "-" + town);

            }
        }
    }

    private void jsonmsg() {
        // No request is made without a uid, so the form stays empty.
        if (myapplication.getUid() != null) {
            String url = "http://www.appserver.example/index.php?s=/Home/Appdefault/editusersindex/uid/" + myapplication.getUid() + ".html";
            OkHttpUtils.get().url(url).build().execute(new Callback<VipmsgeditEntity>() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog is created before the request and dismissed in onAfter.
                    dialog = new LoadingDialog(AccountVipMsgActivity.this, "正在加载");
                    dialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dialog.dismiss();
                }

                @Override
                public VipmsgeditEntity parseNetworkResponse(Response response) throws Exception {
                    // The response body is read once and parsed with Gson into the profile entity
                    // before onResponse runs.
                    return new Gson().fromJson(response.body().string(), VipmsgeditEntity.class);
                }

                @Override
                public void onError(Call call, Exception e) {
                    ConfigErrorInfo.getError(AccountVipMsgActivity.this, e);
                }

                @Override
                public void onResponse(VipmsgeditEntity response) {
                    // The form is filled only when error is "1" and content is present. Any other
                    // reply leaves the fields as they were.
                    if (response.getError().equals("1") && response.getContent() != null) {
                        // bstatus "1" unlocks the ID number and both card images, and any other
                        // value locks them. The avatar stays editable in both cases.
                        if (response.getContent().getBstatus().equals("1")) {
                            edit_card.setClickable(true);
                            edit_card.setFocusable(true);
                            card_zheng_img.setClickable(true);
                            card_fan_img.setClickable(true);
                        } else {
                            edit_card.setClickable(false);
                            edit_card.setFocusable(false);
                            card_zheng_img.setClickable(false);
                            card_fan_img.setClickable(false);
                        }
                        if (response.getContent().getUser_img() != null && !response.getContent().getUser_img().equals("")) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(response.getContent().getUser_img(), person_head_icon, displayImageOptions);
                        } else {
                            person_head_icon.setImageResource(R.drawable.user);
                        }
                        // Index 0 of sfpath is the front image and index 1 the back. Keeping their
                        // URLs in zheng and fan lets a resubmit with no new pick reuse the cached
                        // downloads.
                        if (response.getContent().getSfpath() != null && response.getContent().getSfpath().size() != 0) {
                            zheng = response.getContent().getSfpath().get(0).getPath();
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(response.getContent().getSfpath().get(0).getPath(),
                                    card_zheng_img, displayImageOptions);
                            if (response.getContent().getSfpath().size() >= 2) {
                                fan = response.getContent().getSfpath().get(1).getPath();
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(response.getContent().getSfpath().get(1).getPath(),
                                        card_fan_img, displayImageOptions);
                            }
                        } else {
                            card_zheng_img.setImageResource(R.drawable.card_zheng);
                            card_fan_img.setImageResource(R.drawable.card_fan);
                        }
                        edit_realname.setText("" + response.getContent().getNickname());
                        edit_phone.setText("" + response.getContent().getPhone());
                        edit_card.setText("" + response.getContent().getIdno());
                        text_address_area.setText(response.getContent().getProvince() + "-" + response.getContent().getCity() + "-" + response.getContent().getTown());
                        // Keeping the server's area means a submit without opening the chooser
                        // sends the same area back.
                        province = response.getContent().getProvince();
                        city = response.getContent().getCity();
                        town = response.getContent().getTown();
                    }
                }
            });
        }
    }

    /**
     * Looks up disk-cache files off the UI thread, then calls jsonsave on the UI thread in
     * onPostExecute. A path without the "http:" prefix is skipped, because cardFrontPath or
     * cardBackPath already holds the picked local file.
     */
    private void compressPhotoSend(final String frontPath, final String backPath, final Map<String, String> param) {
        AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {

                if (!frontPath.equals("") && frontPath.startsWith("http:")) {
                    // The disk cache maps the image URL to its local File. That file's path
                    // replaces cardFrontPath so jsonsave uploads the cached copy.
                    cardFrontPath = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(frontPath).getPath();
                }
                if (!backPath.equals("") && backPath.startsWith("http:")) {
                    cardBackPath = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(backPath).getPath();
                }
                return null;
            }

            @Override

            protected void onPostExecute(Object result) {

                // Runs after doInBackground returns, so jsonsave sees the card paths updated by
                // the lookup.
                jsonsave(param);

                super.onPostExecute(result);

            }
        };
        // doInBackground ignores the "" argument; it reads frontPath and backPath from the
        // enclosing method.
        asyncTask.execute("");

    }

    /**
     * Builds and sends a multipart POST to the edit endpoint for the current uid. It attaches a
     * file part only for each path that is non-null, and the text params always go along.
     */
    private void jsonsave(Map<String, String> params) {
        String url = "http://www.appserver.example/index.php?s=/Home/Appdefault/editusers/uid/" + myapplication.getUid() + ".html";
        File headFile = null, cardFrontFile = null, cardBackFile = null;
        if (headFilePath != null) {
            headFile = new File(headFilePath);
        } else {
            Log.e("tag", "head null");
        }
        if (cardFrontPath != null) {
            cardFrontFile = new File(cardFrontPath);
        } else {
            Log.e("tag", "Just null");
        }
        if (cardBackPath != null) {
            cardBackFile = new File(cardBackPath);
        } else {
            Log.e("tag", "Back null");
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        if (headFile != null) {
            // Each part's file name is the current millis, then a label, then the uid. For
            // example, at millis 1000 with uid 7 the name is "1000user_img7".
            postFormBuilder.addFile("user_img", System.currentTimeMillis() + "user_img" + myapplication.getUid(), headFile);
        }
        if (cardFrontFile != null) {
            postFormBuilder.addFile("img1", System.currentTimeMillis() + "img1" + myapplication.getUid(), cardFrontFile);
        }
        if (cardBackFile != null) {
            postFormBuilder.addFile("img2", System.currentTimeMillis() + "img2" + myapplication.getUid(), cardBackFile);
        }
        postFormBuilder.url(url).params(params).build().execute(new MyStringCallback());

    }

    /**
     * Handles the save request: it shows a loading dialog for the request's duration and reports
     * errors through ConfigErrorInfo. Any response body counts as success, since its text is not
     * inspected.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            dialog = new LoadingDialog(AccountVipMsgActivity.this, "正在加载");
            dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            dialog.dismiss();
        }

        @Override
        public void onError(Call call, Exception e) {
            ConfigErrorInfo.getError(AccountVipMsgActivity.this, e);

        }

        @Override
        public void onResponse(String response) {
            Toast.makeText(AccountVipMsgActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
            finish();
            // Also closes the account screen through its static activity reference, so the user
            // returns past it.
            AccountMangerActivity.activity.finish();

        }
    }
}
