/*
 * Lists the merchants in the current user's agency area. The ListView's adapter is created over an
 * empty list. A request keyed by the user id then fetches the merchants, and on success the new
 * list is handed to the adapter and the view refreshed. A loading dialog covers the request, and
 * errors are passed to ConfigErrorInfo.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.AgentDetailAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.ShoperDetailEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 代理区域内商家信息界面
 */

public class AgentDetailActivity extends Activity {

    private Myapplication application;
    private TextView topCenter;
    private ListView listView;
    private AgentDetailAdapter adapter;
    /**
     * Reassigned on success, so after that it no longer points to the list the adapter was built
     * with.
     */
    private List<ShoperDetailEntity.ContentBean> list;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_detail);
        application = (Myapplication) getApplication();
        list = new ArrayList<>();
        initView();
        // initView must come first because onResponse uses adapter, which initView creates.
        jsonshoperdetail();

    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.agent_detail);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.business_detail);
        // The adapter starts with the empty list; later data reaches it through updata, not
        // through this reference.
        adapter = new AgentDetailAdapter(this, list);
        listView.setAdapter(adapter);

    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * GETs the merchant list for the user id. Between onBefore and onAfter the shared dialog field
     * holds the loading dialog on screen.
     */
    private void jsonshoperdetail() {
        String url = "http://www.vipshop.example/index.php?s=/Home/Appdefault/usershinfo/uid/" + application.getUid() + ".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<ShoperDetailEntity>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(AgentDetailActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public ShoperDetailEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ShoperDetailEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(AgentDetailActivity.this, e);
                    }

                    @Override
                    public void onResponse(ShoperDetailEntity response) {
                        // Only an error value of "1" with non-null content changes the list;
                        // otherwise the list keeps its current rows.
                        if (response.getError().equals("1") && response.getContent() != null) {
                            list = response.getContent();
                            // updata hands the new list to the adapter, and notifyDataSetChanged
                            // then makes the ListView redraw its rows.
                            adapter.updata(list);
                            adapter.notifyDataSetChanged();

                        }
                    }

                });
    }
}
