/*
 * Settings screen with a back button, a feedback entry that opens OpinionActivity, an update check
 * through UpdateManager, and logout. Logout clears the stored uid in the DW_USER preferences and
 * sets isChecked to true. It then opens LoginActivity and closes both this screen and the instance
 * held in MainActivity.mainActivity.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dw.com.widget.UpdateManager;

/**
 * 设置
 */
public class SetActivity extends Activity {

	private SharedPreferences MyPreferences;
	private String PREFERENCES_NAME = "DW_USER";
	private TextView topCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.set);
		findViewById(R.id.top_Right).setVisibility(View.GONE);

		findViewById(R.id.relative_set_suggest).setOnClickListener(Onclick);
		findViewById(R.id.btn_exit).setOnClickListener(Onclick);
		findViewById(R.id.relative_gengxin).setOnClickListener(Onclick);
	}

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;

			case R.id.relative_set_suggest:
				Intent it4 = new Intent(SetActivity.this, OpinionActivity.class);
				startActivity(it4);
				break;

			case R.id.btn_exit:
				// The uid is stored as an empty string rather than removed. commit writes
				// synchronously, so the values are saved before LoginActivity starts.
				MyPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = MyPreferences.edit();
				editor.putString("uid", "");
				editor.putBoolean("isChecked", true);
				editor.commit();
				Intent it3 = new Intent(SetActivity.this, LoginActivity.class);
				startActivity(it3);
				finish();
				// The MainActivity instance is reached through a static field and closed too, so
				// going back from the login screen does not return to it.
				MainActivity.mainActivity.finish();
				break;
				
			case R.id.relative_gengxin:
				UpdateManager manager = UpdateManager.getUpdateManager();
		        manager.checkAppUpdate(SetActivity.this, 1 , false);
				break;
			}
		}
	};
}
