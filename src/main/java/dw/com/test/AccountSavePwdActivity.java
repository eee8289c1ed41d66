/*
 * Sets the safety password. Both entries must be non-empty, identical and at least six characters
 * before json posts the value for the current uid. A LoadingDialog is shown in onBefore and
 * dismissed in onAfter. Any parsed reply is shown as a toast and closes the screen, whatever its
 * content.
 */
package dw.com.test;

import android.app.Activity;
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
import dw.com.entity.SavepwdEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

public class AccountSavePwdActivity extends Activity {
	private TextView topCenter;
	private EditText new_save_pwd;
	private EditText new_save_agin_pwd;

	private Button commit;

	private Myapplication myapplication;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_pwd);

		myapplication = (Myapplication) getApplicationContext();

		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.save_pwds);
		findViewById(R.id.top_Right).setVisibility(View.GONE);
		new_save_pwd = (EditText) findViewById(R.id.edit_new_savepwd);
		new_save_agin_pwd = (EditText) findViewById(R.id.edit_new_agin_savepwd);
		commit = (Button) findViewById(R.id.btn_commit);
		commit.setOnClickListener(Onclick);
	}

	// 监听方法
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.top_back:
				finish();
				break;
			case R.id.btn_commit:
				String pwd = new_save_pwd.getText().toString();
				String again_pwd = new_save_agin_pwd.getText().toString();
				// Checks run in order. For example, "abcdef" and "abcdeg" fail on the mismatch,
				// while "abcde" typed twice passes that check and fails only the length rule.
				if (pwd.equals("") || again_pwd.equals("")) {
					Toast.makeText(AccountSavePwdActivity.this, "请输入安全密码！",
							Toast.LENGTH_SHORT).show();
				} else if (!pwd.equals(again_pwd)) {
					Toast.makeText(AccountSavePwdActivity.this, "输入的安全密码不同！",
							Toast.LENGTH_SHORT).show();
				} else if (pwd.length() < 6 || again_pwd.length() < 6) {
					Toast.makeText(AccountSavePwdActivity.this, "请输入6位以上的安全密码！",
							Toast.LENGTH_SHORT).show();
				} else {
					// again_pwd equals pwd at this point, so either value could be sent.
					json(myapplication.getUid(), again_pwd);
				}
				break;

			default:
				break;

			}

		}
	};

	private void json(String uid, String safepassword) {
		// uid goes into the URL path and the new password into the safepassword POST parameter.
		String url = 
				"http://www.app-server.example/index.php?s=/Home/Appdefault/updsafepassword"
				+ "/uid/" + uid + ".html";
		Map<String, String> params = new HashMap<String, String>();
		params.put("safepassword", safepassword);
		OkHttpUtils.post().url(url).params(params).build()
				.execute(new Callback<SavepwdEntity>() {

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						// Kept in a field so that onAfter can dismiss the same instance.
						dialog = new LoadingDialog(AccountSavePwdActivity.this,
								"正在加载");
						dialog.show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialog.dismiss();
					}

					@Override
					public SavepwdEntity parseNetworkResponse(Response response)
							throws Exception {
						// Gson maps the whole response body onto SavepwdEntity.
						return new Gson().fromJson(response.body().string(), SavepwdEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						// On failure, ConfigErrorInfo reports the error and the screen stays open
						// for another try.
						ConfigErrorInfo.getError(AccountSavePwdActivity.this,
								e);
					}

					@Override
					public void onResponse(SavepwdEntity response) {
						// No error field is checked here. The server's message is shown and the
						// screen closes whether or not the change was accepted.
						Toast.makeText(AccountSavePwdActivity.this,
								response.getMessage(), Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				});
	}
}
