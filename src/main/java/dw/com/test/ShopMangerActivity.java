/*
 * Shows and edits a merchant profile screen. On creation it sets up the views and a Universal
 * Image Loader whose disk cache lives under getSDPath(), then fetches the profile with a GET
 * request and fills the name, phone, area and description fields and the photo grid. Photos taken
 * with the camera or picked from the gallery through GalleryFinal are appended to mPhotoList, the
 * list the grid adapter is given. Saving checks the description, shows a loading dialog, and
 * rewrites every photo path to a local file in a background task. Only after that does it post uid
 * and description as a form, and a successful post closes the screen. The dialog field is shared
 * by the load and save flows, and each flow's callbacks dismiss the dialog they created.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.builder.PostFormBuilder;
import com.norlavex.library.callback.Callback;
import com.norlavex.library.callback.StringCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import dw.com.adapter.ShopMangerAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.ShopmangerEntity;
import dw.com.util.BitmapUtil;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;
import dw.com.widget.Popwindow;
import dw.com.widget.UILImageLoader;
import dw.com.widget.UILPauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 商家管理：添加商家相关信息
 */
public class ShopMangerActivity extends Activity {
    private TextView topCenter;
    private TextView topRight;
    private EditText shopdetail;
    private GridView gridView;
    private ShopMangerAdapter adapter;
    private Popwindow popWindow;
    private Myapplication application;
    private TextView name;
    private TextView phone;
    private TextView area;
    private LoadingDialog dialog;
    /**
     * Holds both picture URLs loaded from the server in jsonmanger and photos picked by the user;
     * it is passed to the adapter constructor and to updateAp, and compressPhotoSend overwrites
     * each entry's path in place.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * 从哪个文件读取图片.
     */
    private String sdDir;
    /**
     * Passed to GalleryFinal as request codes; the result callback receives them but does not
     * branch on them.
     */
    private final int REQUEST_CODE_GALLERY = 1401;
    private final int REQUEST_CODE_CAMERA = 1402;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manger);
        application = (Myapplication) getApplication();
        initView();
        // Runs after initView because its callback writes into name, phone, area, shopdetail and
        // mPhotoList, which must already exist.
        jsonmanger();
    }

    /**
     * 渲染页面控件
     */
    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.shop_manger);
        topRight = (TextView) findViewById(R.id.top_Right);
        topRight.setText(R.string.save);
        topRight.setOnClickListener(Onclick);
        name = (TextView) findViewById(R.id.edit_manger_name);
        area = (TextView) findViewById(R.id.edit_manger_area);
        phone = (TextView) findViewById(R.id.edit_manger_phone);
        shopdetail = (EditText) findViewById(R.id.edit_manger_ms);
        // 初始化商家图片控件
        mPhotoList = new ArrayList<PhotoInfo>();
        gridView = (GridView) findViewById(R.id.lv_photo2);
        adapter = new ShopMangerAdapter(this, mPhotoList);
        gridView.setAdapter(adapter);
        // Must run before compressPhotoSend calls ImageLoader.getInstance().getDiscCache(),
        // because the singleton is initialised here with its disk cache directory.
        initImageLoader(this);
    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.top_Right:
                    // Only an exactly empty description blocks saving; whitespace-only text
                    // passes.
                    if (shopdetail.getText().toString().equals("")) {
                        Toast.makeText(ShopMangerActivity.this, "请输入商家介绍", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", application.getUid());
                    map.put("sh_content", shopdetail.getText().toString());
                    // This dialog stays up through compression and the form post, and
                    // MyStringCallback dismisses it when the post finishes.
                    dialog = new LoadingDialog(ShopMangerActivity.this, "正在加载");
                    dialog.show();
                    compressPhotoSend(map);
                    break;
            }
        }
    };

    /**
     * 压缩图片并发送
     *
     * @param map 上传参数
     */
    private void compressPhotoSend(final Map<String, String> map) {
        AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Runs off the UI thread. Paths not starting with http are local files and are
                // replaced by the path BitmapUtil returns. Paths starting with http (server
                // pictures) are mapped to the file the image loader cached for that URL.
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (!mPhotoList.get(i).getPhotoPath().startsWith("http")) {
                        String newPath = BitmapUtil.compressImageAndSave(ShopMangerActivity.this, mPhotoList.get(i).getPhotoPath(), false);
                        mPhotoList.get(i).setPhotoPath(newPath);
                    } else {
                        String path = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(mPhotoList.get(i).getPhotoPath()).getPath();
                        mPhotoList.get(i).setPhotoPath(path);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // onPostExecute runs on the UI thread, so the form post starts only after every
                // path in the list has been rewritten.
                json(map);
                super.onPostExecute(result);
            }
        };
        // The string argument is ignored by doInBackground.
        asyncTask.execute("");
    }

    View.OnClickListener popOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popWindow.dismiss();
            FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
             ImageLoader imageLoader=new UILImageLoader();
            PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
            // Limits one gallery pick to the slots left out of five; for example, with two photos
            // already in the list, up to three more can be chosen.
            functionConfigBuilder.setMutiSelectMaxSize(5-mPhotoList.size());
            functionConfigBuilder.setEnableEdit(false);
            FunctionConfig functionConfig = functionConfigBuilder.build();
            ThemeConfig themeConfig = ThemeConfig.CYAN;
            CoreConfig coreConfig = new CoreConfig.Builder(ShopMangerActivity.this, imageLoader, themeConfig)
                    .setFunctionConfig(functionConfig)
                    .setPauseOnScrollListener(pauseOnScrollListener)
                    .setNoAnimcation(false)
                    .build();
            // GalleryFinal is initialised again on every click, so the selection limit reflects
            // the list length at that moment.
            GalleryFinal.init(coreConfig);
            switch (v.getId()) {
                case R.id.window_person_head_camer:
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                    break;
                case R.id.window_person_head_album:
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                    break;
            }

        }
    };

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result leaves the list unchanged; otherwise new photos are appended after the
            // ones already shown.
            if (resultList != null) {
                mPhotoList.addAll(resultList);
                adapter.updateAp(mPhotoList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ShopMangerActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Cached files go under getSDPath(), the same cache compressPhotoSend reads to turn a
        // picture URL into a local file path.
        config.discCache(new UnlimitedDiskCache(new File(getSDPath())));

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }

    /**
     * 获取图片存放路径
     *
     * @return 图片存放路径
     */
    public String getSDPath() {
        // Uses external storage when it is mounted and otherwise the app's own cache directory. In
        // both cases the path ends in /hzsm/ and is stored in sdDir as well as returned.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getPath() + "/hzsm/";// 获取跟目录
        } else {
            sdDir = getCacheDir().getPath() + "/hzsm/";
        }
        return sdDir;
    }

    /**
     * 获取信息
     */
    private void jsonmanger() {
        // The uid is placed in the URL path, not sent as a query parameter.
        String url = "http://www.shop-service.example/index.php?s=/Home/Appdefault/sjinfoindex/uid/" + application.getUid() + ".html";
        OkHttpUtils.get().url(url).build().execute(new Callback<ShopmangerEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Created here and dismissed in onAfter; it replaces whatever dialog the field
                // held before.
                dialog = new LoadingDialog(ShopMangerActivity.this, "正在加载");
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public ShopmangerEntity parseNetworkResponse(Response response) throws Exception {
                // Reads the whole response body and maps it with Gson before onResponse receives
                // the object.
                return new Gson().fromJson(response.body().string(), ShopmangerEntity.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                ConfigErrorInfo.getError(ShopMangerActivity.this, e);
            }

            @Override
            public void onResponse(ShopmangerEntity response) {
                // When the content object is missing, a no-data toast is shown and the fields keep
                // their empty state.
                if (response.getContent() != null) {
                    // Concatenating with an empty string turns a null nickname or phone into the
                    // text null instead of throwing.
                    name.setText("" + response.getContent().getNickname());
                    phone.setText("" + response.getContent().getPhone());
                    // The area is filled only when province, city and town are all non-null, and
                    // the three are joined with no separator.
                    if (response.getContent().getProvincename() != null && response.getContent().getCityname() != null && response.getContent().getTownename() != null) {
                        area.setText(response.getContent().getProvincename() + response.getContent().getCityname() + response.getContent().getTownename());
                    }
                    if (response.getContent().getSh_content() != null) {
                        shopdetail.setText("" + response.getContent().getSh_content());
                    } else {
                        shopdetail.setText("");
                    }

                    // Each picture string becomes a PhotoInfo appended to mPhotoList; if it starts
                    // with http, compressPhotoSend later treats it as a cached remote image, not a
                    // local file.
                    if (response.getContent().getSh_picture() != null && !response.getContent().getSh_picture().equals("")) {
                        List<String> beanList = response.getContent().getSh_picture();
                        for (int i = 0; i < beanList.size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setPhotoPath(beanList.get(i));
                            mPhotoList.add(photoInfo);
                        }
                        adapter.updateAp(mPhotoList);
                    }

                } else {
                    Toast.makeText(ShopMangerActivity.this, "暂无数据!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Posts the map as form fields, so only uid and sh_content are sent; the uid also appears in
     * the URL path.
     */
    private void json(Map<String, String> map) {
        String url = "http://www.shop-service.example/index.php?s=/Home/Appdefault/savesjinfo/uid/" + application.getUid() + ".html";
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url).params(map).build().execute(new MyStringCallback());
    }

    /**
     * Both outcomes dismiss the save dialog, but only success closes the activity, so after an
     * error the user stays on the screen with their edits.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e) {
            dialog.dismiss();
            ConfigErrorInfo.getError(ShopMangerActivity.this, e);
        }

        @Override
        public void onResponse(String response) {
            dialog.dismiss();
            Toast.makeText(ShopMangerActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
            ShopMangerActivity.this.finish();
        }
    }
}
