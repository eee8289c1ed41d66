/*
 * Loads the user's score records for the uid held by Myapplication with an OkHttp GET, parses the
 * body with Gson into JscoreEntity, and shows its content list through JscoreDetailAdapter. A
 * loading dialog spans each request from onBefore to onAfter. Failures are sorted by exception
 * type into a timeout toast, a connection toast, a retry view for unknown hosts, or a log line. A
 * reply with error 1 either fills the list or shows the empty-message view.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.JscoreDetailAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.JscoreEntity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/*
积分明细
 */
public class JinscoreDetailActivity extends Activity {
	private ListView listView;
	/**
	 * Starts as an empty list for the adapter and is replaced by the server's content list on each
	 * successful load.
	 */
	private List<JscoreEntity.ContentBean> list;
            private TextView topCenter;

            private View view;
            private LinearLayout nomsgLinear;
            private JscoreDetailAdapter adapter;
            private LoadingDialog dialog;
            /**
             * Cast from the application context in onCreate. Its uid is read for the first load
             * and for each retry.
             */
            private Myapplication myapplication;

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(R.layout.activity_rich_detail_cash);
                        myapplication = (Myapplication) getApplicationContext();
                        list = new ArrayList<JscoreEntity.ContentBean>();
                        initView();
                        // initView runs first because the callbacks use the adapter and
                        // nomsgLinear that it sets up.
                        json(myapplication.getUid());
            }

            private void initView() {
                        findViewById(R.id.top_back).setOnClickListener(Onclick);
                        topCenter = (TextView) findViewById(R.id.top_Center);
                        topCenter.setText(R.string.score_jin_detail);
                        findViewById(R.id.top_Right).setVisibility(View.GONE);

                        nomsgLinear = (LinearLayout) findViewById(R.id.linear_nomsg);

                        listView = (ListView) findViewById(R.id.rich_record_detail_listview2);
                        adapter = new JscoreDetailAdapter(this, list);
                        listView.setAdapter(adapter);
            }

            /**
             * One listener serves both the back button and the retry view; any other id falls
             * through the switch and does nothing.
             */
            View.OnClickListener Onclick = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                    switch (v.getId()) {
                                                // Retry from the no-network view, which repeats the
                                                // request with the same uid.
                                                case R.id.linear_nowifi:
                                                            json(myapplication.getUid());
                                                            break;
                                                case R.id.top_back://返回
                                                            finish();
                                                            break;
                                    }
                        }
            };

            private void json(String userid) {
                        // The uid is placed in the path, so uid 7 gives
                        // .../jinpointinfo/uid/7.html.
                        String path = "http://www.appserver.example/index.php?s=/Home/Appdefault/jinpointinfo/uid/" + userid + ".html";
                        OkHttpUtils.get().url(path).build()
                                                .execute(new Callback<JscoreEntity>() {
                                                            @Override
                                                            public void onBefore(Request request) {
                                                                        super.onBefore(request);
                                                                        // A new dialog is built for each request and stored
                                                                        // in the field that onAfter dismisses.
                                                                        dialog = new LoadingDialog(JinscoreDetailActivity.this, "正在加载");
                                                                        dialog.show();
                                                            }

                                                            @Override
                                                            public void onAfter() {
                                                                        super.onAfter();
                                                                        dialog.dismiss();
                                                            }

                                                            @Override
                                                            public JscoreEntity parseNetworkResponse(Response response) throws Exception {
                                                                        // Gson maps the whole body to JscoreEntity, and a
                                                                        // body it cannot parse throws from here.
                                                                        return new Gson().fromJson(response.body().string(), JscoreEntity.class);
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception error) {
                                                                        // Timeouts and refused connections only show a
                                                                        // toast, and any other failure is just logged. Only
                                                                        // a host name that cannot be resolved brings up the
                                                                        // retry view.
                                                                        if (error instanceof SocketTimeoutException) {
                                                                                    Toast.makeText(JinscoreDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                                                        } else if (error instanceof ConnectException) {
                                                                                    Toast.makeText(JinscoreDetailActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                                                                        } else if (error instanceof UnknownHostException) {
                                                                                    // Onclick is handed over, and its linear_nowifi case
                                                                                    // repeats json with the current uid.
                                                                                    Untils.nowifi(JinscoreDetailActivity.this, R.id.linear_nowifi, Onclick);
                                                                        } else {
                                                                                    Log.e("error", error.toString());
                                                                        }
                                                            }

                                                            @Override
                                                            public void onResponse(JscoreEntity response) {
                                                                        // The retry view is hidden for any response, before
                                                                        // the error code is checked.
                                                                        Untils.nowifigone(JinscoreDetailActivity.this, R.id.linear_nowifi);
                                                                        // Only an error value of "1" updates the screen. Any
                                                                        // other code leaves the list and the empty-message
                                                                        // view as they were.
                                                                        if (response.getError().equals("1")) {
                                                                                    if (response.getContent() != null) {
                                                                                                // The field now points at the response's list, and
                                                                                                // updata hands that same list to the adapter.
                                                                                                list = response.getContent();
                                                                                                adapter.updata(list);
                                                                                                adapter.notifyDataSetChanged();
                                                                                    }
                                                                                    // The empty-message view follows the content: null
                                                                                    // or empty shows it, and a non-empty list hides it.
                                                                                    // A null content also leaves the adapter with its
                                                                                    // previous items, since the update above was
                                                                                    // skipped.
                                                                                    if (response.getContent() == null || response.getContent().isEmpty()) {
                                                                                                nomsgLinear.setVisibility(View.VISIBLE);
                                                                                    } else {
                                                                                                nomsgLinear.setVisibility(View.GONE);
                                                                                    }
                                                                        }
                                                            }
                                                });
            }
}
