/*
 * Shows one message. The id arrives as the msgid string extra and is parsed to an int for the
 * request. The server's JSON answer fills the title, the time and a WebView that renders the body
 * as HTML. The response callback writes to views that initView looks up, and onCreate issues the
 * request first and calls initView right after, so those fields must be set before the answer is
 * delivered. Leaving by the top back button or the back key sets RESULT_OK and finishes, which
 * returns the list screen to its onActivityResult.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.InfoDetailEntity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/*
* 消息详情
* */
public class MessageDetailActivity extends Activity {
    private TextView topCenter, title, time;
    private WebView webView;
    private String msgid;
    private Myapplication myapplication;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        myapplication = (Myapplication) getApplicationContext();
        // msgid must be a decimal integer string; Integer.valueOf throws NumberFormatException for
        // anything else, null included.
        msgid = getIntent().getStringExtra("msgid");
        json(myapplication.getUid(), Integer.valueOf(msgid));
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.news_center);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.text_news_title);
        time = (TextView) findViewById(R.id.text_news_time);
        webView = (WebView) findViewById(R.id.web_news_content);
    }

    /**
     * The top back button reports RESULT_OK with an empty intent; the retry view, shown when the
     * host cannot be resolved, repeats the same request.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    Intent intent = new Intent();
                    MessageDetailActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.linear_nowifi:
                    json(myapplication.getUid(), Integer.valueOf(msgid));
                    break;
            }
        }
    };

    private void json(String uid, int id) {
        // Uid and id are joined as path segments, e.g. uid 42 and id 7 give
        // .../newsinfo/uid/42/id/7.html.
        String url = "http://www.server.example/index.php?s=/Home/Appdefault/newsinfo/uid/" + uid + "/id/" + id + ".html";
        OkHttpUtils.get().url(url).build()
                .execute(new Callback<InfoDetailEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(MessageDetailActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public InfoDetailEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), InfoDetailEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        // Timeouts and refused connections get toasts, an unknown host shows the
                        // retry view, and any other error is logged and also toasted.
                        if (error instanceof SocketTimeoutException) {
                            Toast.makeText(MessageDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ConnectException) {
                            Toast.makeText(MessageDetailActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof UnknownHostException) {
                            Untils.nowifi(MessageDetailActivity.this, R.id.linear_nowifi, Onclick);
                        } else {
                            Log.e("error", error.toString());
                            Toast.makeText(MessageDetailActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(InfoDetailEntity response) {
                        Untils.nowifigone(MessageDetailActivity.this, R.id.linear_nowifi);
                        if (response.getError().equals("1")) {
                            // Only the error code "1" with non-empty content fills the screen;
                            // otherwise the views keep their layout defaults.
                            if(!response.getContent().equals("")){
                                InfoDetailEntity.ContentBean contentBean=response.getContent();
                                title.setText(contentBean.getTitle().toString());
                                time.setText(contentBean.getAdd_time().toString());
                                // The body is loaded as UTF-8 HTML with JavaScript enabled and no
                                // base URL, and the WebView is then switched to a software layer.
                                webView.getSettings().setJavaScriptEnabled(true);
                                webView.loadDataWithBaseURL(null, contentBean.getContent().toString(), "text/html", "utf-8", null);
                                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                        }
                    }
                });


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes; the event still goes on to super.onKeyDown, whose
        // default back handling also ends the activity.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            MessageDetailActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
