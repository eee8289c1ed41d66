/*
 * Shows a web page whose address comes from the launching intent's "aboutUrl" extra, with the
 * title and the right header button hidden. The page loads only when NetWorkHelper reports a
 * connection. Otherwise Untils.nowifi shows the no-network panel and attaches the shared click
 * listener to it, so tapping the panel repeats the same check-and-load step.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import dw.com.application.Myapplication;
import dw.com.https.NetWorkHelper;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

public class AboutActivity extends Activity {
	private TextView topCenter;
	private WebView webView;
	private LoadingDialog dialog;
	private Myapplication myapplication;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		myapplication = (Myapplication) getApplicationContext();

		// Read once here. The first load and every retry from the no-network panel reuse this
		// value.
		url = getIntent().getStringExtra("aboutUrl");
		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);

		topCenter.setVisibility(View.GONE);

		findViewById(R.id.top_Right).setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webview_about);

		if (NetWorkHelper.checkNetState(AboutActivity.this)) {
			// 有网络
			Untils.nowifigone(AboutActivity.this, R.id.linear_nowifi);
			webView.loadUrl(url);
		} else {
			// 没网络
			Untils.nowifi(AboutActivity.this, R.id.linear_nowifi, Onclick);
		}
	}

	// 监听方法
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.top_back:
				finish();
				break;

			// Retry path. It repeats initView's network check: it hides the panel and loads the
			// page on success, or shows the panel again on failure.
			case R.id.linear_nowifi:
				if (NetWorkHelper.checkNetState(AboutActivity.this)) {
					// 有网络
					Untils.nowifigone(AboutActivity.this, R.id.linear_nowifi);
					webView.loadUrl(url);
				} else {
					// 没网络
					Untils.nowifi(AboutActivity.this, R.id.linear_nowifi,
							Onclick);
				}
				break;

			default:
				break;

			}

		}
	};
}
