/*
 * Loads the current user's member profile for the uid held by the application and fills the text
 * views, mapping the numeric grade to a label. The intent extra "grade" decides whether the
 * business section is shown. A timeout or a refused connection shows a toast. An unknown host
 * shows a no-network layout whose click runs the request again, and any reply hides that layout.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.VipMsgEntity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VipMessageActivity extends Activity {
    private TextView topCenter;
    private Myapplication application;
    private LoadingDialog dialog;
    private TextView gate, name, phone, card, area, hangye, address;
    private LinearLayout linear_jinying;
    /**
     * Grade code from the intent. Only "4" and "5" show the business section.
     */
    private String grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_msg);
        application = (Myapplication) getApplication();
        grade = getIntent().getStringExtra("grade");
        // The request starts before initView looks up the text views, so onResponse relies on the
        // reply arriving after initView has finished.
        jsonvipmsg();
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.vip_msg);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        linear_jinying = (LinearLayout) findViewById(R.id.linear_jinying);
        // Every other grade, including "6" and "7", hides the section.
        if (grade.equals("4") || grade.equals("5")) {
            linear_jinying.setVisibility(View.VISIBLE);
        } else {
            linear_jinying.setVisibility(View.GONE);
        }
        gate = (TextView) findViewById(R.id.text_msg_gade);
        name = (TextView) findViewById(R.id.text_msg_name);
        phone = (TextView) findViewById(R.id.text_msg_tel);
        card = (TextView) findViewById(R.id.text_msg_card);
        area = (TextView) findViewById(R.id.text_msg_area);
        hangye = (TextView) findViewById(R.id.text_msg_hang);
        address = (TextView) findViewById(R.id.text_msg_address);
    }

    private void jsonvipmsg() {
        // The only parameter is the uid, sent as a path segment.
        String url = "http://www.member-server.example/index.php?s=/Home/Appdefault/userinfo" + "/uid/" + application.getUid() + ".html";
        OkHttpUtils.get().url(url).build().execute(new Callback<VipMsgEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A new dialog is stored on each call, including retries from the no-network
                // layout.
                dialog = new LoadingDialog(VipMessageActivity.this, "正在加载");
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public VipMsgEntity parseNetworkResponse(Response response) throws Exception {
                return new Gson().fromJson(response.body().string(), VipMsgEntity.class);
            }

            @Override
            public void onError(Call call, Exception error) {
                // The checks run in order, and any exception that is not one of the three listed
                // types is only logged.
                if (error instanceof SocketTimeoutException) {
                    Toast.makeText(VipMessageActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ConnectException) {
                    Toast.makeText(VipMessageActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof UnknownHostException) {
                    // UnknownHostException is thrown when the host name cannot be resolved.
                    // Onclick is passed along, and its linear_nowifi case runs jsonvipmsg again.
                    Untils.nowifi(VipMessageActivity.this, R.id.linear_nowifi, Onclick);
                } else {
                    Log.e("error", error.toString());
                }
            }

            @Override
            public void onResponse(VipMsgEntity response) {
                // The no-network layout is hidden on any reply, even one whose error field is not
                // "1".
                Untils.nowifigone(VipMessageActivity.this, R.id.linear_nowifi);
                if (response.getError().equals("1")) {
                    if (response.getContent() != null) {
                        VipMsgEntity.ContentBean bean = response.getContent();
                        // Codes "1" to "7" map to labels, and any other code leaves the grade text
                        // unchanged.
                        if (bean.getGrade().equals("1")) {
                            gate.setText("VIP");
                        } else if (bean.getGrade().equals("2")) {
                            gate.setText("金卡会员");
                        } else if (bean.getGrade().equals("3")) {
                            gate.setText("钻卡会员");
                        } else if (bean.getGrade().equals("4")) {
                            gate.setText("普通商家");
                        } else if (bean.getGrade().equals("5")) {
                            gate.setText("特约商家");
                        } else if (bean.getGrade().equals("6")) {
                            gate.setText("区域代理");
                        } else if (bean.getGrade().equals("7")) {
                            gate.setText("行业代理");
                        }
                        name.setText(bean.getNickname());
                        phone.setText(bean.getPhone());
                        card.setText(bean.getIdno());
                        // The province, city and town names are joined with no separator.
                        area.setText(bean.getProcincename() + bean.getCityname() + bean.getTownname());
                        hangye.setText(bean.getCatename());
                        address.setText(bean.getAddress());
                    }
                }
            }
        });
    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                // Tapping the no-network layout retries the request.
                case R.id.linear_nowifi:
                    jsonvipmsg();
                    break;
            }
        }
    };
}
