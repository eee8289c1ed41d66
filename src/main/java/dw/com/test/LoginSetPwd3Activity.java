/*
 * Final step of password reset. It takes the phone and SMS code from the intent, checks the new
 * password, and posts phone, password and code to the forgetpassword endpoint. The server's
 * message is shown for every reply. When error is "1", it finishes itself and the two earlier
 * reset screens through their static activity fields, which returns the user to whichever screen
 * opened the flow. The SMS code gathered in LoginSetPwd2Activity is verified only by the server.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.entity.ForgetEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.util.InfoCheckUtil;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/*************************************
 * 功能描述:  重设密码
 **************************************/public class LoginSetPwd3Activity extends Activity {
    private TextView topCenter;
    private EditText passwordET;
    /**
     * phone and code come from the intent in onCreate; password is read again from the field on
     * each button press.
     */
    private String phone, password, code;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd3);
        phone = getIntent().getStringExtra("phonenum");
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.set_pwd);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        findViewById(R.id.btn_next_three).setOnClickListener(Onclick);
        passwordET = (EditText) findViewById(R.id.edit_forget_password);
    }


    /*
    * 点击事件
    * */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.btn_next_three:
                    password = passwordET.getText().toString().trim();
                    // The checks stop at the first failure: empty phone, then empty password, then
                    // fewer than 6 characters. There is no upper limit here, unlike the login
                    // screen's 6..18, so a 20-character password passes.
                    if (!InfoCheckUtil.isNotNull(phone)) {
                        Toast.makeText(LoginSetPwd3Activity.this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (!InfoCheckUtil.isNotNull(password)) {
                        Toast.makeText(LoginSetPwd3Activity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    } else if ((password.length() < 6)) {
                        Toast.makeText(LoginSetPwd3Activity.this, "请输入6位以上的密码!", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // code is not passed as an argument; jsonpwd reads it from the field set
                        // in onCreate.
                        jsonpwd(phone, password);
                    }
                    break;
            }

        }
    };


    /*
       *responseBody>>重置密码
       */
    private void jsonpwd(String phone, String password) {
        String url = "http://www.sample-shop.example/index.php?s=/Home/Appdefault/forgetpassword.html";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);
        // Sends the SMS code typed on the previous screen so the server can verify it together
        // with the new password.
        params.put("code", code);
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<ForgetEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(LoginSetPwd3Activity.this, "正在修改密码…");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public ForgetEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ForgetEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(LoginSetPwd3Activity.this,e);
                    }

                    @Override
                    public void onResponse(ForgetEntity response) {
                        // The toast comes before the error check, so failure messages are shown as
                        // well.
                        Toast.makeText(LoginSetPwd3Activity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        if (!response.getError().equals("1")) {
                            return;
                        }
                        // This relies on LoginSetPwd2Activity and LoginSetPwdActivity having run
                        // onCreate so that their static fields are set. Finishing all three closes
                        // the whole reset chain at once.
                        finish();
                        LoginSetPwd2Activity.activity.finish();
                        LoginSetPwdActivity.activity.finish();

                    }
                });
    }


}
