/*
 * Shows a news page in a WebView with JavaScript enabled, loading the URL passed in the "newUrl"
 * extra; the title bar's back button finishes the activity.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 资讯详情
 */
public class MonitorNewsActivity extends Activity {
	private TextView topCenter;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_news);

		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.news_detail);
		findViewById(R.id.top_Right).setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webview_news);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps link navigation inside this WebView rather than handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("newUrl"));
	}

	// 监听方法
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
