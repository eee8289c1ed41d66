/*
 * Feedback screen: the user picks one of three feedback types from a dialog, types text, can
 * attach one image from the camera or the gallery, and submits everything as a multipart POST.
 * Onclick drives the screen. The type dialog writes the chosen label into txtType, the gallery
 * callback stores the image path in imgPath, and submit reads both before calling jsonfeedback.
 * MyStringCallback shows a loading dialog while the request runs and closes the screen once a
 * response arrives. The Universal Image Loader singleton is initialised during view setup, before
 * any gallery can be opened.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.builder.PostFormBuilder;
import com.norlavex.library.callback.StringCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import dw.com.application.Myapplication;
import dw.com.dialog.AlertDialog;
import dw.com.util.ConfigErrorInfo;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;
import dw.com.widget.Popwindow;
import dw.com.widget.UILImageLoader;
import dw.com.widget.UILPauseOnScrollListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 意见反馈界面
 */
public class OpinionActivity extends Activity{
    //从相册选择图片
    private final int REQUEST_CODE_GALLERY = 1405;
    //从相机拍照
    private final int REQUEST_CODE_CAMERA = 1406;
    // 提意见内容
    private EditText contentET;
    // 意见类型
    private TextView txtType;
    // 头部标题显示
    private TextView topCenter;
    // 输入设置
    private InputMethodManager imm;
    // 提交对话框
    private LoadingDialog dialog;
    //提示对话框
    private AlertDialog adialog;
    /**
     * Shows the attached image as a preview and opens the camera/album popup when tapped.
     */
    private ImageView img_feedback;
    /**
     * Path of the attached image; it stays null until a camera or gallery pick succeeds, and only
     * then does the upload include a file.
     */
    private String imgPath;
    //自定义头像弹出框
    private Popwindow popWindow;
    /**
     * Application object that supplies the uid for both the request params and the URL.
     */
    private Myapplication myapplication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The cast needs the app's application class to be Myapplication, otherwise it throws
        // ClassCastException.
        myapplication=(Myapplication) getApplicationContext();
        initView();
    }
    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 用于键盘的消失
        // 头部标题退出
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = ((TextView) findViewById(R.id.top_Center));
        topCenter.setText(R.string.feedback);
        findViewById(R.id.top_Right).setVisibility(View.GONE);

        contentET = (EditText) findViewById(R.id.edit_opin_content);// 内容
        txtType = (TextView) findViewById(R.id.text_type);// 类型
        txtType.setOnClickListener(Onclick);
        img_feedback= (ImageView) findViewById(R.id.img_feadback);
        img_feedback.setOnClickListener(Onclick);
        findViewById(R.id.btn_opin_commit).setOnClickListener(Onclick);// 提交
        initImageLoader(this);
    }


    //初始化ImageLoader
    private void initImageLoader(Context context) {
        // Sets up the Universal Image Loader singleton with a lower thread priority, one cached
        // size per image in memory, MD5-named disk files and newest-first task order.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        //50 Mb sd卡(本地)缓存的最大值
        config.diskCacheSize(50 * 1024 * 1024);
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        //自定义缓存路径
        config.discCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory().getPath()+"/hzsm/")));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }


    // 点击事件
    View.OnClickListener Onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back: // 后退键
                    finish();
                    break;
                case R.id.text_type: // 意见类型
                    // A new dialog is built on each tap; its three rows report to onClickListener,
                    // which writes the chosen label into txtType.
                    adialog=new AlertDialog(OpinionActivity.this);
                    adialog.setTitle(R.string.type_choose);
                    adialog.setMessage(R.string.susgets);
                    adialog.setMessagetwo(R.string.ts_opinion);
                    adialog.setMessagethree(R.string.bug_opinion);
                    adialog.setMessageOnclick(onClickListener);
                    break;
                //自定义头像弹出框
                case R.id.img_feadback:
                    // A new popup is created on each tap, anchored to the bottom of the window;
                    // its camera and album rows report to popOnClick.
                    popWindow=new Popwindow(OpinionActivity.this,popOnClick);
                    popWindow.showAtLocation((View) findViewById(R.id.edit_opin_content),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;

                case R.id.btn_opin_commit: // 提交
                    String contentstr=contentET.getText().toString();
                    String type=txtType.getText().toString();
                    // Submit goes ahead only when txtType holds exactly one of the three labels
                    // onClickListener can write, so the initial text counts as no choice; then the
                    // content must also be non-empty.
                    if (type.equals(getString(R.string.susgets)) || type.equals(getString(R.string.ts_opinion)) || type.equals(getString(R.string.bug_opinion))) {
                    if (!contentstr.equals("")){
                        // uid, typename and content are sent as form fields, and any image is
                        // added next to them in jsonfeedback.
                        Map<String,String> params=new HashMap<>();
                        params.put("uid",myapplication.getUid());
                        params.put("typename",type);
                        params.put("content",contentstr);
                        jsonfeedback(params);
                    }else
                        Toast.makeText(OpinionActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(OpinionActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles the rows of the type dialog: each writes its label from the same string resources
     * the submit check compares against, then closes the dialog.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.message:
                    txtType.setText(getString(R.string.susgets));
                    adialog.dismiss();
                    break;
                case R.id.message_two:
                    txtType.setText(getString(R.string.ts_opinion));
                    adialog.dismiss();
                    break;
                case R.id.message_three:
                    txtType.setText(getString(R.string.bug_opinion));
                    adialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    //调用手机相册，拍照id回调
    View.OnClickListener popOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is closed first, then the gallery configuration is rebuilt and
            // GalleryFinal.init is called on every tap, so the open call below always runs with
            // this configuration.
            popWindow.dismiss();
            FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
            ImageLoader imageLoader = new UILImageLoader();
            PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false,true);
            // Selection is limited to one image with editing off, which matches the callback
            // reading only the first result.
            functionConfigBuilder.setMutiSelectMaxSize(1);
            functionConfigBuilder.setEnableEdit(false);
            FunctionConfig functionConfig = functionConfigBuilder.build();
            ThemeConfig themeConfig= ThemeConfig.CYAN;
            CoreConfig coreConfig = new CoreConfig.Builder(OpinionActivity.this, imageLoader, themeConfig)
                    .setFunctionConfig(functionConfig)
                    .setPauseOnScrollListener(pauseOnScrollListener)
                    .setNoAnimcation(false)
                    .build();
            GalleryFinal.init(coreConfig);

            switch (view.getId()) {
                // Both request codes lead to the same callback, and the callback does not tell
                // them apart.
                case R.id.window_person_head_camer:
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA ,functionConfig, mOnHanlderResultCallback);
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
            if (resultList != null) {
                // The first photo's path is kept for upload and decoded into the preview; a later
                // pick replaces both.
                imgPath= resultList.get(0).getPhotoPath();
                img_feedback.setImageBitmap(Untils.getLocalBitmap(imgPath));
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(OpinionActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //文件图片上传
    private void jsonfeedback(Map<String,String> params) {
        // The uid appears in the URL path as well as in the uid form field.
        String url="http://www.app.example/index.php?s=/Home/Appdefault/feedback/uid/"+myapplication.getUid()+".html";
        File file = null;
        // Without a picked image the request is sent with only the text fields.
        if (imgPath != null) {
            file = new File(imgPath);
        }
        PostFormBuilder post = OkHttpUtils.post();
        if (file != null){
            // The image is sent as form part "img1" under its own file name.
            post.addFile("img1", file.getName(), file);
            Log.v("tag", "file path: " + file.getName());
        }
        // execute with a callback hands the outcome to MyStringCallback instead of returning it
        // here.
        post.url(url).params(params).build().execute(new MyStringCallback());
    }

    // 用于键盘的消失
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent only receives touches that no view consumed, so tapping empty space hides
        // the keyboard of whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

/**
 * Inner, non-static callback so it can use the activity's dialog field and finish(); onAfter
 * dismisses the dialog that onBefore created, so it relies on onBefore having run first.
 */
public class MyStringCallback extends StringCallback{
    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        dialog = new LoadingDialog(OpinionActivity.this,"正在加载");
        dialog.show();
    }

    @Override
    public void onAfter() {
        super.onAfter();
        dialog.dismiss();
    }

    @Override
    public void onError(Call call, Exception e) {
        // Errors go to ConfigErrorInfo with this activity as context; the screen stays open so the
        // user can try again.
        ConfigErrorInfo.getError(OpinionActivity.this,e);
    }

    @Override
    public void onResponse(String response) {
            // Any response body counts as success; it is not read, and the screen closes.
            Toast.makeText(OpinionActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
            finish();
    }
}
}
