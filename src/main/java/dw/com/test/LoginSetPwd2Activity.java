/*
 * Second step of password reset. It shows the phone number from the "phone" extra, lets the user
 * request a new SMS code, and forwards the typed code together with the phone to
 * LoginSetPwd3Activity. Resend starts a 60-second countdown on the button and calls json, which
 * GETs the getmsgcode1 endpoint with the phone in the URL path. The code is not checked against
 * anything here; it travels to the next step and goes to the server with the reset request. The
 * static activity field lets LoginSetPwd3Activity close this screen after a successful reset.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.entity.CodeEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.util.TimerCountUtil;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/*************************************
 * 功能描述:  重设密码
 **************************************/public class LoginSetPwd2Activity extends Activity {
    private TextView topCenter;
    private EditText etCode;
    private TextView phoneT;
    private LoadingDialog dialog;
    private String phone;
    private Button resend_btn;
    /**
     * Set in onCreate; LoginSetPwd3Activity reads it to finish this screen, and json's onError
     * uses it as the context.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd2);
        activity = this;
        // Supplied by LoginSetPwdActivity as the trimmed 11-character number the user entered.
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.set_pwd);
        phoneT = (TextView) findViewById(R.id.text_pwd_tel);
        phoneT.setText(phone);
        etCode = (EditText) findViewById(R.id.edit_code);
        resend_btn = (Button) findViewById(R.id.resend);
        resend_btn.setOnClickListener(Onclick);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        findViewById(R.id.btn_next_two).setOnClickListener(Onclick);
    }


    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code;
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.resend:
                    // The countdown gets 60000 ms in total, 1000 ms ticks and the resend button;
                    // each press creates a new timer.
                    TimerCountUtil timerCountUtil = new TimerCountUtil(LoginSetPwd2Activity.this, 60000, 1000, resend_btn);
                    timerCountUtil.start();
                    // The code request is sent right after the countdown starts.
                    json(phone);
                    break;
                case R.id.btn_next_two:
                    code = etCode.getText().toString();
                    //验证码随重设请求交服务器校验
                    if (code.equals("")) {
                        Toast.makeText(LoginSetPwd2Activity.this, "验证码输入错误！", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        Intent intent = new Intent(LoginSetPwd2Activity.this,LoginSetPwd3Activity.class);
                        // The keys "phonenum" and "code" must match the ones LoginSetPwd3Activity
                        // reads in its onCreate.
                        intent.putExtra("phonenum",phone);
                        intent.putExtra("code",code);
                        // This screen stays open underneath, so back from the next step returns
                        // here; a successful reset closes it through the static field.
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

      /*
    *responseBody>>验证码
    */

    private void json(String phone) {
        // The phone is concatenated into the URL path before ".html", so the request has no query
        // or body parameters.
        String url = "http://www.sample-shop.example/index.php?s=/Home/Appdefault/getmsgcode1/phone/" + phone + ".html";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback<CodeEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(LoginSetPwd2Activity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public CodeEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), CodeEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(activity, e);
                    }

                    @Override
                    public void onResponse(CodeEntity response) {
                        // Only a reply with error "1" produces a toast; other replies show
                        // nothing.
                        if (response.getError().equals("1")) {
                            Toast.makeText(LoginSetPwd2Activity.this,"发送成功！",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

}
