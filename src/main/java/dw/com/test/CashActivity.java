/*
 * Charges an amount to a customer account: the form takes account, amount, remark and security
 * password, checks them in a fixed order, and posts them to the getxiaofei endpoint. The header
 * shows two values from Myapplication, and when getIscfsy() is 4 the account field is prefilled
 * with the stored phone number. On a reply the server's content is toasted; error "1" closes this
 * screen, and when getIscfsy() is 3 SpareScoreActivity is closed as well. A touch that no child
 * view consumes hides the soft keyboard.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.CashEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CashActivity extends Activity {
    private TextView topCenter;
    private EditText accountET,xiaofeiET,remarkET,savepwdET;
    private Button casbtn;
    private TextView count,text_ke;
    private InputMethodManager imm;
    private Myapplication myapplication;
    /**
     * Shown in onBefore and dismissed in onAfter of the request made by json.
     */
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_cashes);
        // The cast assumes the application object is a Myapplication, which holds the uid,
        // balances, phone and the iscfsy mode read below.
        myapplication = (Myapplication) getApplicationContext();
        initView();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.cash);
        findViewById(R.id.top_Right).setVisibility(View.GONE);

        count = (TextView) findViewById(R.id.text_cash_count);
        count.setText(myapplication.getByscore());
        text_ke = (TextView) findViewById(R.id.text_ke);
        // The cashable amount is wrapped in fixed text with a currency unit suffix before display.
        text_ke.setText("可收银"+myapplication.getKeCash()+" (元)");

        accountET = (EditText) findViewById(R.id.edit_cash_account);
        xiaofeiET = (EditText) findViewById(R.id.edit_cash_xiaofei);
        remarkET = (EditText) findViewById(R.id.edit_cash_beizhu);
        savepwdET = (EditText) findViewById(R.id.edit_cash_savepwd);
        casbtn = (Button) findViewById(R.id.btn_cash_shou);
        casbtn.setOnClickListener(Onclick);

        // Mode 4 fills in the user's own phone as the account; it stays editable.
        if(myapplication.getIscfsy()==4){
            accountET.setText(myapplication.getPhonenum());
        }
    }

    /**
     * Handles the back arrow and the submit button, told apart by view id.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.btn_cash_shou:
                    String account = accountET.getText().toString();
                    String xiaofei = xiaofeiET.getText().toString();
                    String remark = remarkET.getText().toString();
                    String savepwd = savepwdET.getText().toString();
                    // Checks run top to bottom and stop at the first failure, so only one toast
                    // appears per tap; the amount check rejects exactly "0", so "0.0" or "00"
                    // pass.
                    if(account.equals("")){
                        Toast.makeText(CashActivity.this, "账号不能为空！", Toast.LENGTH_SHORT).show();
                    }else if(xiaofei.equals("")){
                        Toast.makeText(CashActivity.this, "消费金额不能为空！", Toast.LENGTH_SHORT).show();
                    }else if(xiaofei.equals("0")){
                        Toast.makeText(CashActivity.this, "消费金额必须大于0！", Toast.LENGTH_SHORT).show();
                    }else if(remark.equals("")){
                        Toast.makeText(CashActivity.this, "交易说明不能为空！", Toast.LENGTH_SHORT).show();
                    }else if(savepwd.equals("")){
                        Toast.makeText(CashActivity.this, "安全密码不能为空！", Toast.LENGTH_SHORT).show();
                    }else {
                        // The uid comes from Myapplication, not from the form.
                        json(myapplication.getUid(),account,savepwd,remark,xiaofei);
                    }

                    break;
            }
        }
    };
    private void json(String uid,String phone,String safepassword,String remark,String totalfree){
        // Phone and remark go through Uri.encode so free text with spaces or slashes cannot split
        // the path; uid and amount are inserted as they are.
        String url ="http://www.shop-backend.example/index.php?s=/Home/Collect/getxiaofei/uid/"+uid+"/phone/"+Uri.encode(phone)+"/remark/"+ Uri.encode(remark)+"/totalfree/"+totalfree+".html";
        Map<String, String> params = new HashMap<>();
        // The security password travels in the POST form body rather than in the URL.
        params.put("safepassword", safepassword);
        OkHttpUtils.post()
                .url(url).params(params).build()
                .execute(new Callback<CashEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(CashActivity.this,"正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public CashEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), CashEntity.class);
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(CashActivity.this,e);
                    }

                    @Override
                    public void onResponse(CashEntity response) {
                        // The content is toasted for both success and failure replies.
                        Toast.makeText(CashActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
                        if(response.getError().equals("1")){
                            finish();
                            // Mode 3 also finishes SpareScoreActivity through its static instance.
                            if(myapplication.getIscfsy()==3){
                                SpareScoreActivity.instance.finish();
                            }
                        }
                    }
                });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
        // exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null)
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
        }
        return super.onTouchEvent(event);
    }
}
