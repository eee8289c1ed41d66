/*
 * Shows the current user's agency details. onCreate starts a request for the user's agency record
 * and sets up the screen. A grade of 6 or 7 chooses the agent label and whether the category row
 * and its divider are shown. A successful response fills in the area, category and shop count. On
 * an unknown-host error a no-network view is shown, and tapping it runs the request again through
 * the same click listener.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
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
import dw.com.entity.AgentEntity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 商家代理信息界面
 */

public class AgentActivity extends Activity {

    /**
     * This is the divider, hidden or shown along with linear_agent.
     */
    private View view;
    private Myapplication application;
    private TextView topCenter;
    private TextView area;
    private TextView shopNum;
    private TextView category;
    private TextView text_agent;
    private LinearLayout linear_agent;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        application = (Myapplication) getApplication();
        // The request starts before initView assigns the text views that onResponse writes into.
        jsonagent();
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.agent);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        findViewById(R.id.text_agent_see_detail).setOnClickListener(Onclick);
        area = (TextView) findViewById(R.id.text_agent_area);
        category = (TextView) findViewById(R.id.text_agent_cotegory);
        text_agent = ((TextView) findViewById(R.id.text_agent));
        linear_agent = (LinearLayout) findViewById(R.id.linear_agent);
        shopNum = (TextView) findViewById(R.id.text_shopnum);
        view = findViewById(R.id.view);
        // For grade 6 the category row and divider are hidden and for 7 they are shown; any other
        // grade keeps the layout's defaults and label.
        if (application.getGrade() == 6) {
            text_agent.setText("区域代理");
            linear_agent.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else if (application.getGrade() == 7) {
            text_agent.setText("行业代理");
            linear_agent.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                // Untils.nowifi attaches this listener to linear_nowifi, so tapping the no-network
                // view calls jsonagent() again.
                case R.id.linear_nowifi:
                    //重新加载
                    jsonagent();
                    break;
                case R.id.text_agent_see_detail:
                    Intent intent = new Intent(AgentActivity.this, AgentDetailActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * GETs the agency record for the user id. A loading dialog is shown in onBefore and dismissed
     * in onAfter.
     */
    private void jsonagent() {
        String url = "http://www.vipshop.example/index.php?s=/Home/Appdefault/myagency/uid/" + application.getUid() + ".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<AgentEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(AgentActivity.this,"正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public AgentEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), AgentEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        // Each error type gets different handling: a timeout or refused connection
                        // gives a toast, an unknown host shows the retry view, and anything else
                        // is only logged.
                        if (error instanceof SocketTimeoutException) {
                            Toast.makeText(AgentActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ConnectException) {
                            Toast.makeText(AgentActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof UnknownHostException) {
                            Untils.nowifi(AgentActivity.this, R.id.linear_nowifi, Onclick);
                        } else {
                            Log.e("error", error.toString());
                        }
                    }

                    @Override
                    public void onResponse(AgentEntity response) {
                        // Every successful response hides the no-network view, even if error is
                        // not "1".
                        Untils.nowifigone(AgentActivity.this, R.id.linear_nowifi);
                        if (response.getError().equals("1") && response.getContent() != null) {
                            AgentEntity.ContentBean bean = response.getContent();
                            // The province, city and town names are joined with no separator.
                            area.setText(bean.getProcincename() + bean.getCityname() + bean.getTownname());
                            category.setText(bean.getCatename());
                            shopNum.setText(bean.getSjcount());

                        }
                    }

                });
    }


}
