/*
 * Lets the user pick a membership upgrade tier and a payment method, then submits the upgrade.
 * onCreate starts a request that fills list with the tiers the server offers, each with a price
 * and grade. The tier dialog copies entry 0 or 1 of that list into price and grade, and the
 * payment dialog sets ispay. The upgrade button checks that a tier label is shown and the user's
 * grade is below 3, then uses ispay to choose between jsonapplyfor and jsonPay. When either path
 * succeeds it closes this screen and, if one is held, the AccountMangerActivity instance as well.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.dialog.AlertDialog;
import dw.com.entity.ApplyForEntity;
import dw.com.entity.Pay2Entity;
import dw.com.entity.VipDataEntity;
import dw.com.pay.PayBaoUp;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 会员升级界面
 */
public class AccountVipUpDataActivity extends Activity {

    private TextView topCenter;
    private TextView text_vip;
    private TextView text_apply_up;
    private TextView text_price;
    private AlertDialog adialog1, adialog2;
    /**
     * Payment route for the upgrade button: 0 (the default) means nothing chosen, 2 is set by the
     * dialog's first row and leads to jsonPay, 1 is set by its second row and leads to
     * jsonapplyfor.
     */
    private int ispay;
    private LoadingDialog dialog;
    /**
     * Stays empty until a tier row is tapped while list holds data; it then holds that entry's
     * price string, which is sent to the server as the amount.
     */
    private String price = "";
    private String grade = "";
    private Myapplication myapplication;
    /**
     * Starts empty and is replaced by the server's content only when json() succeeds, so tier rows
     * do nothing until then.
     */
    private List<VipDataEntity.ContentBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_updata);
        // The cast works only if the manifest declares Myapplication as the application class; the
        // user id and grade are read from it.
        myapplication = (Myapplication) getApplicationContext();
        list = new ArrayList<>();
        initView();
        // The request runs asynchronously, so list is still empty for any taps made before the
        // response arrives.
        json();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.vip_updata);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        findViewById(R.id.relative_apply_for).setOnClickListener(Onclick);
        findViewById(R.id.relative_updata).setOnClickListener(Onclick);
        findViewById(R.id.btn_applyfor).setOnClickListener(Onclick);
        text_vip = (TextView) findViewById(R.id.text_vip);
        text_price = (TextView) findViewById(R.id.text_price);
        text_apply_up = (TextView) findViewById(R.id.text_apply_up);
    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.relative_apply_for://选择支付方式
                    // A new dialog is built on each tap and kept in adialog1 so that
                    // onClickListener1 can read its row texts and dismiss it.
                    adialog1 = new AlertDialog(AccountVipUpDataActivity.this);
                    adialog1.setTitle(R.string.choose_apply);
                    adialog1.setMessage(R.string.alipays);
                    adialog1.setMessagetwo(R.string.above_moneys);
                    adialog1.setMessageOnclick(onClickListener1);
                    break;
                case R.id.relative_updata://选择升级的价格
                    adialog2 = new AlertDialog(AccountVipUpDataActivity.this);
                    adialog2.setTitle(R.string.choose_text);
                    adialog2.setMessage(R.string.jin_vip);
                    adialog2.setMessagetwo(R.string.zhuan_vip);
                    adialog2.setMessageOnclick(onClickListener2);
                    break;
                case R.id.btn_applyfor://点击升级按钮
                    //判断是否选择升级种类
                    if (text_vip.getText().toString().equals(getString(R.string.jin_vip))
                            || text_vip.getText().toString().equals(getString(R.string.zhuan_vip))) {
                        // The tier must be checked first; after that, a user whose getGrades() is
                        // 3 or more gets a toast and no request is sent.
                        if (myapplication.getGrades() >= 3) {
                            Toast.makeText(AccountVipUpDataActivity.this, "您的会员等级已不用进行升级！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: after the first payment row (ispay 2) and a tier, the tap calls
                        // jsonPay with that tier's price and grade; with ispay still 0 it only
                        // shows a toast.
                        if (ispay == 1) {
                            jsonapplyfor(price, grade);
                        } else if (ispay == 2) {
                            jsonPay(price, grade);
                        } else {
                            Toast.makeText(AccountVipUpDataActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AccountVipUpDataActivity.this, "请选择会员类型", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /********
     * 选择支付方式
     *************/
    View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.message:
                    ispay = 2;
                    text_apply_up.setText(adialog1.getMessageViewText());
                    adialog1.dismiss();
                    break;
                case R.id.message_two:
                    ispay = 1;
                    text_apply_up.setText(adialog1.getMessagetwoText());
                    adialog1.dismiss();
                    break;
                // Rows three and four change the label but leave ispay as it was, so the earlier
                // choice (or 0) still decides what the upgrade button does.
                case R.id.message_three:
                    Toast.makeText(AccountVipUpDataActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                    text_apply_up.setText(adialog1.getMessageThreeText());
                    adialog1.dismiss();
                    break;
                case R.id.message_four:
                    Toast.makeText(AccountVipUpDataActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                    text_apply_up.setText(adialog1.getMessageFourText());
                    adialog1.dismiss();
                    break;
            }
        }
    };

    /**************
     * 选择升级会员的类型及对应的价格
     **************/
    View.OnClickListener onClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.message:
                    // If the tier list has not loaded, the label, price and grade stay unchanged
                    // and the dialog only closes.
                    if (list.size() != 0) {
                        text_vip.setText(adialog2.getMessageViewText());
                        price = list.get(0).getPrice();
                        grade = list.get(0).getGrade();
                        // The price is shown with a currency sign in front, e.g. a price of "99"
                        // becomes "￥99".
                        text_price.setText("￥" + list.get(0).getPrice());
                    }
                    adialog2.dismiss();
                    break;
                case R.id.message_two:
                    // The second row needs at least two entries, because it reads index 1.
                    if (list.size() > 1) {
                        text_vip.setText(adialog2.getMessagetwoText());
                        price = list.get(1).getPrice();
                        grade = list.get(1).getGrade();
                        text_price.setText("￥" + list.get(1).getPrice());
                    }
                    adialog2.dismiss();
                    break;

            }
        }
    };

    /**
     * GETs the tier list. onBefore stores a new loading dialog in the shared dialog field and
     * onAfter dismisses it; errors go to ConfigErrorInfo.
     */
    private void json() {
        String url = "http://www.vipshop.example/index.php?s=/Home/Appdefault/usergradeinfo.html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<VipDataEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(AccountVipUpDataActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public VipDataEntity parseNetworkResponse(Response response) throws Exception {
                        // Gson maps the whole response body string onto VipDataEntity.
                        return new Gson().fromJson(response.body().string(), VipDataEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(AccountVipUpDataActivity.this, e);
                    }

                    @Override
                    public void onResponse(VipDataEntity response) {
                        // An error value of "1" marks success in this response; any other value,
                        // or null content, leaves list empty.
                        if (response.getError().equals("1") && response.getContent() != null) {
                            list = response.getContent();
                        }
                    }
                });
    }

    /************
     * 申请升级会员
     **************/
    private void jsonapplyfor(String totalfree, String grad) {
        // The user id, amount and grade become path segments; e.g. uid 42, price "99" and grade
        // "2" give .../uid/42/totalfree/99/grade/2.html.
        String url = "http://www.vipshop.example/index.php?s=/Home/Collecttest/getxiaofei/uid/" + myapplication.getUid() + "/totalfree/" + totalfree + "/grade/" + grad + ".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<ApplyForEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(AccountVipUpDataActivity.this, "正在加载");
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
                        ConfigErrorInfo.getError(AccountVipUpDataActivity.this, e);
                    }

                    @Override
                    public void onResponse(ApplyForEntity response) {
                        // The server's content text is shown as a toast whether or not the request
                        // succeeded.
                        Toast.makeText(AccountVipUpDataActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
                        // Only on "1" are this screen and the account screen closed; otherwise the
                        // user stays here and can try again.
                        if (response.getError().equals("1")) {
                            finish();
                            // AccountMangerActivity exposes a static reference to its instance;
                            // finishing it too removes the account screen from the back stack.
                            if (AccountMangerActivity.activity != null)
                                AccountMangerActivity.activity.finish();
                        }
                    }
                });
    }

    /*********
     * 支付宝支付
     **********/
    private void jsonPay(final String jine, String grad) {
        // Unlike the other requests, this one defines no onBefore, so its handlers dismiss
        // whatever dialog the shared field last held.
        String url = "http://www.vipshop.example/index.php/Home/kq/apphs/type/1/uid/" + myapplication.getUid() + "/jine/" + jine + "/grade/" + grad + ".html";
        OkHttpUtils.get().url(url).build().execute(new Callback<Pay2Entity>() {
            @Override
            public Pay2Entity parseNetworkResponse(Response response) throws Exception {
                return new Gson().fromJson(response.body().string(), Pay2Entity.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                dialog.dismiss();
                ConfigErrorInfo.getError(AccountVipUpDataActivity.this, e);

            }

            @Override
            public void onResponse(final Pay2Entity response) {
                dialog.dismiss();
                // Here error is compared as a number, while the other responses compare it as the
                // string "1".
                if (response.getError() == 1) {
                    PayBaoUp pay = new PayBaoUp(AccountVipUpDataActivity.this);
                    // jine stays final so that the same amount string is passed to the payment
                    // call, together with the message the server returned.
                    pay.pay("会员升级", "会员升级", jine, response.getMessage(), new PayBaoUp.OnBaoLisener() {
                        @Override
                        public void success(String result) {
                            // setMoni(1) is stored on the application before both screens close,
                            // so other screens can read it later.
                            myapplication.setMoni(1);
                            finish();
                            if (AccountMangerActivity.activity != null)
                                AccountMangerActivity.activity.finish();

                        }

                        @Override
                        public void faile(String result) {
                            // A failed payment is only logged; the screen stays open with its
                            // current choices.
                            Log.e("tag", "faile   " + result);

                        }
                    });
                } else {
                    Toast.makeText(AccountVipUpDataActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
