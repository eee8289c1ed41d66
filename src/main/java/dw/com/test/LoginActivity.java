/*
 * Runs the login screen. It prefills the account and password fields from the DW_USER preferences,
 * checks the typed values when the login button is pressed, and posts phone and password to the
 * relogin endpoint through the HTTP helper. A reply whose error is "1" stores the uid and nickname
 * on the Myapplication instance, rewrites the preferences and opens MainActivity; any other reply
 * shows the server's message. The username and password fields are filled by the click handler and
 * read again later by the asynchronous callback. A touch outside the fields hides the keyboard,
 * and the back key needs two presses within 2000 ms to end the process.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.LoginEntity;
import dw.com.util.BitmapUtil;
import dw.com.util.ConfigErrorInfo;
import dw.com.util.InfoCheckUtil;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/*************************************
 * 功能描述: 登录
 *************************************/public class LoginActivity extends Activity {
    private EditText accountET, passwordET;
    /**
     * Trimmed input captured at each login press; the success callback reads username from here,
     * so it holds the value from the most recent press.
     */
    private String username, password;
    private InputMethodManager imm;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always exceed the 2000 ms gap.
     */
    private long exitTime = 0;
    private SharedPreferences MyPreferences;
    /**
     * Created in onBefore and dismissed in onAfter of each login request; every request replaces
     * the reference with a new dialog.
     */
    private LoadingDialog dialog;
    private String PREFERENCES_NAME = "DW_USER";
    private Myapplication myapplication;
    private String errormsg = "登录失败!";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        myapplication = (Myapplication) getApplication();
        initView();
        //sava logo
        String path = Environment.getExternalStorageDirectory().getPath() + "/Asst/cache/hzlogo.png";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        BitmapUtil.saveBitmap(path,bmp);
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        findViewById(R.id.login).setOnClickListener(loginListener);
        findViewById(R.id.text_login_register).setOnClickListener(Onclick);
        findViewById(R.id.text_login_forget).setOnClickListener(Onclick);
        accountET = (EditText) findViewById(R.id.login_account);
        passwordET = (EditText) findViewById(R.id.login_password);
        MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        // A missing key yields "" and leaves the field empty. Only username is written back after
        // a successful login, so the password key is absent after that.
        String username = MyPreferences.getString("username", "");
        String pwd = MyPreferences.getString("password", "");
        if (!username.equals(""))
            accountET.setText(username);
        if (!pwd.equals(""))
            passwordET.setText(pwd);


    }

    /*
     * 点击事件
     * */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; initView binds this listener to the register
            // and forget-password links.
            switch (v.getId()) {
                case R.id.text_login_register:
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.text_login_forget:
                    Intent intent2 = new Intent(LoginActivity.this, LoginSetPwdActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.top_back:
                    finish();
                    break;
            }
        }
    };

    /*
    *responseBody>>登录
    */
    View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            username = accountET.getText().toString().trim();
            password = passwordET.getText().toString().trim();
            // The checks stop at the first failure: empty user name, then empty password, then a
            // length outside 6..18. For example, a 5-character password passes the first two
            // checks and fails the third, while 6 and 18 characters both pass.
            if (!InfoCheckUtil.isNotNull(username)) {
                Toast.makeText(LoginActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
            } else if (!InfoCheckUtil.isNotNull(password)) {
                Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6 || (password.length() > 18)) {
                Toast.makeText(LoginActivity.this, "密码位数为6-18位!", Toast.LENGTH_SHORT).show();
            } else {
                // Phone and password are sent as form parameters of a POST.
                String url="http://www.sample-shop.example/index.php?s=/Home/Appdefault/relogin.html";
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", username);
                params.put("password", password);
                OkHttpUtils
                        .post()
                        .url(url)
                        .params(params)
                        .build()
                        .execute(new Callback<LoginEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog = new LoadingDialog(LoginActivity.this, "正在登录");
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dialog.dismiss();
                            }

                            @Override
                            public LoginEntity parseNetworkResponse(Response response) throws Exception {
                                // Reads the whole body as a string and maps it onto LoginEntity
                                // with Gson.
                                return new Gson().fromJson(response.body().string(), LoginEntity.class);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // Hands the exception to ConfigErrorInfo.getError with this
                                // activity as context and also logs it under the tag "tag".
                                ConfigErrorInfo.getError(LoginActivity.this, e);
                                Log.e("tag", "error:   " + e);
                            }

                            @Override
                            public void onResponse(LoginEntity response) {
                                // Success is signalled by error equal to "1"; any other value
                                // falls to the else branch, which shows the server's message.
                                if (response.getError().equals("1")) {


                                    myapplication.setUid(response.getUserinfo().getId());
                                    myapplication.setName(response.getUserinfo().getNickname());
                                    //保存账号
                                    MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = MyPreferences.edit();
                                    editor.clear();
                                    editor.putString("username", username);
                                    editor.putString("uid", response.getUserinfo().getId());
                                    editor.putBoolean("isChecked", true);
                                    // commit writes the changes synchronously, so they are saved
                                    // before MainActivity starts.
                                    editor.commit(); // 提交修改
                                    Intent intent = new Intent();
                                    intent.setClass(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the login screen from the back stack, so
                                    // back in MainActivity does not return here.
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only touches that no child view consumed, such as taps on empty space, and
        // hides the keyboard on the down event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /*
         * 捕捉返回事件按钮
         */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Example: a first press at time t shows the hint and sets exitTime to t. A second press
        // at t+1500 is within 2000 ms, so the activity finishes and System.exit(0) ends the
        // process. A press at t+2500 shows the hint again and resets exitTime.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {

                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default finish does not run on the
            // first press.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
