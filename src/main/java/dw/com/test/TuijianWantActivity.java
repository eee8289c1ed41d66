/*
 * Recommendation screen that shows the user's phone number from Myapplication in text_want_code
 * and closes when the title bar's back button is tapped.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dw.com.application.Myapplication;

/**
 * 我要推荐
 */
public class TuijianWantActivity extends Activity {
	private TextView topCenter;
	private Myapplication myapplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian_want);

		// The cast needs the app's Application class to be Myapplication.
		myapplication = (Myapplication) getApplicationContext();

		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.tuijian_want);
		findViewById(R.id.top_Right).setVisibility(View.GONE);

		((TextView) findViewById(R.id.text_want_code)).setText(myapplication
				.getPhone());
	}

	// 监听方法
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
