/*
 * Account-management menu. It shows the grade name passed in the "gradename" extra and opens one
 * settings screen per row: VIP upgrade, VIP info, safety password and login password. It publishes
 * itself through the static activity field in onCreate, so AccountLoginPwdActivity can finish it
 * after a password change.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dw.com.application.Myapplication;

public class AccountMangerActivity extends Activity {
	private TextView topCenter;

	private TextView grade;

	private RelativeLayout relative_vip_updata;

	private Myapplication myapplication;

	/**
	 * Holds the most recently created instance. AccountLoginPwdActivity calls finish on it after
	 * the login password is changed successfully.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manger);

		// Must be assigned before any child screen opens, because the login-password screen reads
		// this field when its change succeeds.
		activity = AccountMangerActivity.this;

		myapplication = (Myapplication) getApplicationContext();

		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.account_manger);

		findViewById(R.id.top_Right).setVisibility(View.GONE);

		// This is null if the extra is missing, and setText then shows an empty label.
		String gradename = getIntent().getStringExtra("gradename");
		grade = (TextView) findViewById(R.id.text_vip_dj);
		grade.setText(gradename);

		relative_vip_updata = (RelativeLayout) findViewById(R.id.relative_vip_updata);
		relative_vip_updata.setOnClickListener(Onclick);
		// Made visible explicitly, whatever visibility the layout gives the upgrade row.
		relative_vip_updata.setVisibility(View.VISIBLE);

		findViewById(R.id.relative_vip_msg).setOnClickListener(Onclick);
		findViewById(R.id.relative_savepwd_set).setOnClickListener(Onclick);
		findViewById(R.id.relative_loginpwd_set).setOnClickListener(Onclick);
	}

	// 监听方法
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.top_back:
				finish();
				break;
			// vip升级
			case R.id.relative_vip_updata:
				Intent intent = new Intent(AccountMangerActivity.this,
						AccountVipUpDataActivity.class);
				startActivity(intent);
				break;
			// vip信息
			case R.id.relative_vip_msg:
				Intent intent1 = new Intent(AccountMangerActivity.this,
						AccountVipMsgActivity.class);
				startActivity(intent1);
				break;
			// 安全密码设置
			case R.id.relative_savepwd_set:
				Intent intent2 = new Intent(AccountMangerActivity.this,
						AccountSavePwdActivity.class);
				startActivity(intent2);
				break;
			// 登录密码设置
			case R.id.relative_loginpwd_set:
				Intent intent3 = new Intent(AccountMangerActivity.this,
						AccountLoginPwdActivity.class);
				startActivity(intent3);
				break;
			default:
				break;

			}

		}
	};
}
