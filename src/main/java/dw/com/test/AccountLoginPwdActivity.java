/*
 * Lets a signed-in user change the login password. Both entries must be non-empty, equal and at
 * least six characters before jsonloginpwd posts the value for the uid held by Myapplication. A
 * LoadingDialog is shown in onBefore and dismissed in onAfter. When the reply's error field is
 * "1", the user is sent to LoginActivity. This screen and the screens held in
 * AccountMangerActivity.activity and MainActivity.mainActivity are finished, and the stored uid in
 * the DW_USER preferences is blanked.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.ForgetEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginPwdActivity extends Activity {
	private TextView topCenter;
	private EditText passwordETone;
	private EditText passwordETtwo;
	private LoadingDialog dialog;
	/**
	 * Name of the private preferences file that is rewritten after a successful change.
	 */
	private String PREFERENCES_NAME = "DW_USER";
	private SharedPreferences MyPreferences;
	private Myapplication myapplication;

	private Button btn_geng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pwd);

		myapplication = (Myapplication) getApplicationContext();

		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.login_pwd);
		passwordETone = (EditText) findViewById(R.id.edit_pwd_one);
		passwordETtwo = (EditText) findViewById(R.id.edit_pwd_two);
		findViewById(R.id.top_Right).setVisibility(View.GONE);

		btn_geng = (Button) findViewById(R.id.btn_genggai);
		btn_geng.setOnClickListener(Onclick);
	}

	// 监听方法
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.top_back:
				finish();
				break;
			case R.id.btn_genggai:
				String pwd1 = passwordETone.getText().toString();
				String pwd2 = passwordETtwo.getText().toString();
				// Checks run in order, so an empty field is reported before a mismatch. For
				// example, "12345" typed twice passes the first two checks and fails on the length
				// rule.
				if (pwd1.equals("") || pwd2.equals("")) {
					Toast.makeText(AccountLoginPwdActivity.this, "密码不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (!pwd1.equals(pwd2)) {
					Toast.makeText(AccountLoginPwdActivity.this, "输入的密码不同！",
							Toast.LENGTH_SHORT).show();
				} else if (pwd1.length() < 6 || pwd2.length() < 6) {
					Toast.makeText(AccountLoginPwdActivity.this, "请输入6位以上的密码！",
							Toast.LENGTH_SHORT).show();
				} else {
					jsonloginpwd(pwd2);
				}
				break;

			default:
				break;

			}

		}
	};

	private void jsonloginpwd(String password) {
		// The uid goes into the URL path, while the new password travels as the password parameter
		// of the POST.
		String url = 
				"http://www.app-server.example/index.php?s=/Home/Appdefault/forgetpassword"
				+ "/uid/"
				+ myapplication.getUid() + ".html";
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		OkHttpUtils.post().url(url).params(params).build()
				.execute(new Callback<ForgetEntity>() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						// Kept in a field so that onAfter can dismiss the same instance.
						dialog = new LoadingDialog(
								AccountLoginPwdActivity.this, "正在修改密码…");
						dialog.show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialog.dismiss();
					}

					@Override
					public ForgetEntity parseNetworkResponse(Response response)
							throws Exception {
						// Gson maps the whole response body onto ForgetEntity.
						return new Gson().fromJson(response.body().string(), ForgetEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						ConfigErrorInfo.getError(AccountLoginPwdActivity.this,
								e);
					}

					@Override
					public void onResponse(ForgetEntity response) {
						Toast.makeText(AccountLoginPwdActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();

						// Here error is compared as a string. "1" selects the logout path, and any
						// other value only closes this screen after the toast.
						if (response.getError().equals("1")) {
							Intent intent = new Intent(
									AccountLoginPwdActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
							// Both static fields must already point to created activities.
							// AccountMangerActivity sets its field in onCreate.
							AccountMangerActivity.activity.finish();
							MainActivity.mainActivity.finish();
							MyPreferences = getSharedPreferences(
									PREFERENCES_NAME, MODE_PRIVATE);
							SharedPreferences.Editor editor = MyPreferences
									.edit();
							// The uid is blanked and isChecked set to true. commit writes the
							// change synchronously.
							editor.putString("uid", "");
							editor.putBoolean("isChecked", true);
							editor.commit();
						} else {
							finish();
						}
					}
				});
	}
}
