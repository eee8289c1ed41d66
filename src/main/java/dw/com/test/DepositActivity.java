/*
 * Collects a withdrawal amount and a safety code, checks that neither is empty, and posts them to
 * the server. The user id from Myapplication and the amount are built into the URL path. A loading
 * dialog covers the request from onBefore to onAfter. A status of 1 closes the screen, and the
 * server's info text is toasted on every response. Touches that reach the activity itself hide the
 * soft keyboard.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.DepositEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 现金提现
 */
public class DepositActivity extends Activity{

	private EditText editAmount, editSafepwd;
	private Button btnDeposit;
	private TextView topCenter,text_deposit;
	/**
	 * Fetched in initView and used by onTouchEvent, so onTouchEvent relies on initView having run
	 * from onCreate.
	 */
	private InputMethodManager imm;

	private Activity activity;

	private Myapplication myapplication;

	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rich_deposit);
		activity = this;
		// The application object supplies both the balance shown here and the uid used in the
		// request URL.
		myapplication = (Myapplication) getApplicationContext();
		initView();
	}

	private void initView() {

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.tixian);
		findViewById(R.id.top_Right).setVisibility(View.GONE);

		btnDeposit = (Button) findViewById(R.id.btn_deposit);
		btnDeposit.setOnClickListener(Onclick);

		editAmount = (EditText) findViewById(R.id.edit_amount);
		editSafepwd = (EditText) findViewById(R.id.edit_safepwd);
		text_deposit = (TextView) findViewById(R.id.text_deposit);
		// Shows the balance held by the application object as it is, without fetching it again.
		text_deposit.setText(myapplication.getMoney());
	}

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_deposit://确认提现
				String amount = editAmount.getText().toString();
				String safepwd = editSafepwd.getText().toString();
				// Only an empty string is rejected, so whitespace or non-numeric text goes to the
				// server unchanged. Each break stops at the first missing field, so only one toast
				// appears.
				if (amount.equals("")) {
					Toast.makeText(activity, "请输入提现金额", Toast.LENGTH_SHORT).show();
					break;
				}
				if (safepwd.equals("")) {
					Toast.makeText(activity, "请输入提现安全码", Toast.LENGTH_SHORT).show();
					break;
				}
				jsonDeposit(amount, safepwd);
				break;

			case R.id.top_back://返回
				finish();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 确认提现
	 * 
	 * @param amount
	 * @param paypwd
	 */
	private void jsonDeposit(String amount, String paypwd) {
		// The amount becomes part of the path: uid 7 and amount 100 give
		// .../tixian/uid/7/jine/100.html. The safety code travels as the pwd form field.
		String path = "http://www.appserver.example/index.php?s=/Home/Kq/tixian/uid/"
				+ myapplication.getUid() + "/jine/" + amount + ".html";
		Map<String, String> params = new HashMap<String, String>();
		params.put("pwd", paypwd);
		OkHttpUtils.post()
				.url(path)
				.params(params)
				.build()
				.execute(
						new Callback<DepositEntity>() {

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								dialog = new LoadingDialog(DepositActivity.this,
										"正在加载");
								dialog.show();
							}

							@Override
							public void onAfter() {
								super.onAfter();
								// Dismisses the dialog created in onBefore, so these two callbacks
								// must stay paired for every request.
								dialog.dismiss();
							}

							@Override
							public DepositEntity parseNetworkResponse(
									Response response) throws Exception {
								return new Gson().fromJson(response.body().string(), DepositEntity.class);
							}

							@Override
							public void onError(Call call, Exception e) {
								
								ConfigErrorInfo.getError(activity, e);
								
							}

							@Override
							public void onResponse(DepositEntity response) {

								// Only status 1 closes the screen. The toast below still shows the
								// server's info for both outcomes, and "" + turns a null info into
								// the text null.
								if (response.getStatus() == 1) {
									finish();
								}
								Toast.makeText(activity, "" + response.getInfo(),
										Toast.LENGTH_SHORT).show();
							}
						});
	}



	//防止虚拟键盘遮挡
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed. Hiding the keyboard needs the
		// focused view's window token, so both null checks guard that call.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
		}
		return super.onTouchEvent(event);
	}

}
