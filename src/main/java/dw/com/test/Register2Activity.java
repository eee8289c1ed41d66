/*
 * Shows the terms of service for the registration screen. On creation it sets up the title bar,
 * then asks the server for the terms through OkHttpUtils, and Gson turns the reply into a
 * ServiceEntity. A loading dialog is opened in onBefore and closed in onAfter. A reply whose error
 * field is "1" puts its HTML into the WebView with JavaScript turned off. An unknown-host failure
 * shows a no-network panel that shares the Onclick listener, so tapping the panel sends the
 * request again.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.entity.ServiceEntity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册界面底部的协议的webview
 */
public class Register2Activity extends Activity {
	
	private WebView webView;
	private LoadingDialog dialog;
	private TextView topCenter;
	private TextView topRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_clause);
		initView();
		// jsontk must run after initView, because onResponse writes into webView and that field is
		// only set there.
		jsontk();
	}
	
	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.terms_of_service);
		topRight = (TextView) findViewById(R.id.top_Right);
		topRight.setVisibility(View.GONE);
		
		webView = (WebView) findViewById(R.id.service_webview);
		
	}
	
	private void jsontk() {
		String url = "http://www.app-server.example/index.php?s=/Home/Appdefault/serverinfo.html";
		OkHttpUtils
		.get()
		.url(url)
		.build()
		.execute(new Callback<ServiceEntity>() {

		    @Override
			public void onBefore(Request request)
			{
		    	super.onBefore(request);
		    	// Each request makes a new dialog and keeps it in the shared field, which onAfter
		    	// later dismisses.
		    	dialog = new LoadingDialog(Register2Activity.this, "正在加载");
		    	dialog.show();
			}
		    
			@Override
			public void onAfter() {
				super.onAfter();
				dialog.dismiss();
			}
		    
			@Override
			public ServiceEntity parseNetworkResponse(Response response) throws Exception {
				// The body string is read once here, on the callback's parsing step, so onResponse
				// receives a ready ServiceEntity.
				return new Gson().fromJson(response.body().string(), ServiceEntity.class);
			}

			@Override
			public void onError(Call call, Exception error) {
				if (error instanceof SocketTimeoutException) {
					Toast.makeText(Register2Activity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
				} else if (error instanceof ConnectException) {
					Toast.makeText(Register2Activity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
				} else if (error instanceof UnknownHostException) {
					// Untils.nowifi is given Onclick, so a tap on the linear_nowifi panel reaches
					// the case below that calls jsontk again.
					Untils.nowifi(Register2Activity.this, R.id.linear_nowifi, Onclick);
				} else {
					Log.e("error", error.toString());
					Toast.makeText(Register2Activity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onResponse(ServiceEntity response) {
				// The no-network panel is hidden on any parsed reply, even one whose error field
				// is not "1".
				Untils.nowifigone(Register2Activity.this, R.id.linear_nowifi);
				// Only "1" loads content; any other value leaves the WebView empty and shows no
				// message.
				if (response.getError().equals("1")) {
					webView.getSettings().setJavaScriptEnabled(false);
					// The null base URL and the "text/html" and "utf-8" arguments make the reply's
					// content string render as an HTML page.
					webView.loadDataWithBaseURL(null, response.getContent().getContent(), "text/html", "utf-8", null);
					webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			}

		});
	}
	
	/**
	 * A single listener handles both the back button, which closes the screen, and the retry
	 * panel.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
				
			case R.id.linear_nowifi:
				jsontk();
				break;
				
			default:
				break;
			}
		}
	};

}
