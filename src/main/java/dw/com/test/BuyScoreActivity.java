/*
 * Lets the user buy points with a typed amount through one of two payment routes picked in a
 * dialog. The tapped payment label opens AlertDialog, and its row listener stores the choice in
 * ispay and copies the row text onto the label. The buy button then reads the amount and
 * dispatches on ispay: 1 sends a GET to the buybypoint endpoint, and 2 asks the kq endpoint for a
 * payment value and hands it to PayBaoBuy. Both requests run through OkHttpUtils and turn the JSON
 * body into an entity with Gson. A touch that no child view consumes hides the soft keyboard.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.dialog.AlertDialog;
import dw.com.entity.ApplyForEntity;
import dw.com.entity.Pay2Entity;
import dw.com.pay.PayBaoBuy;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BuyScoreActivity extends Activity {
    private TextView topCenter,zifu,buycount;
    private Button btn_buy;
    private EditText editText;
    private InputMethodManager imm;
    /**
     * Created in onBefore of jsonapplyfor and dismissed in its onAfter, so it only exists while
     * that request runs.
     */
    private LoadingDialog dialog;
    private Myapplication myapplication;
    private AlertDialog adialog;
    /**
     * Payment route: 0 until a dialog row is chosen, 2 for the first message row, 1 for the
     * second; the buy button reads it to pick jsonPay or jsonapplyfor.
     */
    private int ispay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_buy_score);
        // The cast assumes the application object is a Myapplication, which supplies the uid and
        // balance used below; any other type throws ClassCastException here.
        myapplication = (Myapplication) getApplicationContext();
        initView();
    }
    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.buy_score_inventory);
        findViewById(R.id.top_Right).setVisibility(View.GONE);

        buycount = (TextView) findViewById(R.id.text_buy);
        // The balance comes from the shared application object, not from a request, so it is only
        // as fresh as the last value stored there.
        buycount.setText(myapplication.getByscore());
        zifu = (TextView) findViewById(R.id.text_zifu);
        zifu.setOnClickListener(Onclick);
        editText = (EditText) findViewById(R.id.edit_money);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(Onclick);
    }
    /**
     * Shared by the back arrow, the payment label and the buy button, told apart by view id.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.text_zifu:
                    // A new dialog is built on every tap and kept in adialog so onClickListener
                    // can read its row texts and dismiss it.
                    adialog = new AlertDialog(BuyScoreActivity.this);
                    adialog.setTitle(R.string.choose_apply);
                    adialog.setMessage(R.string.alipays);
                    adialog.setMessagetwo(R.string.above_moneys);
                    adialog.setMessageOnclick(onClickListener);
                    break;
                case R.id.btn_buy:
                    String money = editText.getText().toString();
                    // Both tests check for empty text; only empty input is stopped, so "0" or
                    // non-numeric text is sent to the server as typed.
                    if(money.equals("")||money.length()==0){
                        Toast.makeText(BuyScoreActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With ispay still 0 (no route chosen) neither request is made and a toast
                    // asks for a payment method.
                    if(ispay == 1){
                        jsonapplyfor(money);
                    }else if(ispay == 2){
                        jsonPay(money);
                    }else{
                        Toast.makeText(BuyScoreActivity.this, "选择支付方式", Toast.LENGTH_SHORT).show();
                    }
                   break;
            }
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.message:
                    ispay = 2;
                    zifu.setText(adialog.getMessageViewText());
                    adialog.dismiss();
                    break;
                case R.id.message_two:
                    ispay = 1;
                    zifu.setText(adialog.getMessagetwoText());
                    adialog.dismiss();
                    break;
                // Rows three and four show a toast and change the label but leave ispay unchanged,
                // so the buy button keeps the route that was set before, or none.
                case R.id.message_three:
                    Toast.makeText(BuyScoreActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                    zifu.setText(adialog.getMessageThreeText());
                    adialog.dismiss();
                    break;
                case R.id.message_four:
                    Toast.makeText(BuyScoreActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                    zifu.setText(adialog.getMessageFourText());
                    adialog.dismiss();
                    break;
            }
        }
    };
    private void jsonapplyfor(String totalfree){
        // The uid and the amount are placed into the path segments as typed.
        String url = "http://www.shop-backend.example/index.php?s=/Home/Appdefault/buybypoint/uid/"+myapplication.getUid()+"/totalfree/"+totalfree+".html";
        OkHttpUtils.get()
                .url(url).build()
                .execute(new Callback<ApplyForEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(BuyScoreActivity.this,"正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public ApplyForEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ApplyForEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(BuyScoreActivity.this,e);
                    }

                    @Override
                    public void onResponse(ApplyForEntity response) {
                        // The screen closes when the error field differs from "1" or content is
                        // present; the content is toasted and SpareScoreActivity, if its static
                        // instance is set, is finished too so the user does not land back on it.
                        if(!response.getError().equals("1")||response.getContent()!=null){
                            Toast.makeText(BuyScoreActivity.this, ""+response.getContent(), Toast.LENGTH_SHORT).show();
                            finish();
                            if(SpareScoreActivity.instance!=null){
                                SpareScoreActivity.instance.finish();
                            }
                        }
                    }
                });
    }
    /**
     * totalfree is final so the inner pay listener can pass it on; this request shows no loading
     * dialog.
     */
    private void jsonPay(final String totalfree){
        String url="http://www.shop-backend.example/index.php/Home/kq/apphs/type/2/uid/"+myapplication.getUid()+"/jine/"+totalfree+".html";
        OkHttpUtils.get()
                .url(url)
                .build().
                execute(new Callback<Pay2Entity>() {
                    @Override
                    public Pay2Entity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), Pay2Entity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(BuyScoreActivity.this,e);
                    }

                    @Override
                    public void onResponse(Pay2Entity response) {
                        // Here the error field is an int compared with 1, while jsonapplyfor
                        // compares a String; getMessage supplies the value passed to
                        // PayBaoBuy.pay.
                        if (response.getError()==1){
                            PayBaoBuy payBaoBuy = new PayBaoBuy(BuyScoreActivity.this);
                            payBaoBuy.pay(  "购买积分","购买积分",totalfree,response.getMessage(), new PayBaoBuy.OnBaoLisener() {
                                @Override
                                public void success(String s) {
                                    // Sets moni to 1 before opening SpareDetailActivity;
                                    // CashDetailActivity reads getMoni()==1 to switch to the
                                    // wallet detail list.
                                    myapplication.setMoni(1);
                                    Intent intent =new Intent(BuyScoreActivity.this,SpareDetailActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                                @Override
                                public void faile(String s) {
                                    // A failed payment is only logged and this screen stays open.
                                    Log.e("tag","faile   "+s);
                                }
                            });
                        }else{
                            Toast.makeText(BuyScoreActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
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
