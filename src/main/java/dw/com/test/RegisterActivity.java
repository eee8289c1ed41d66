/*
 * Registers a new account. The user enters an account, a password, a phone number, an SMS code and
 * an optional referral code. btn_get checks that the phone number has 11 characters, starts a
 * 60-second countdown on the button and asks the server to send a code. The register button checks
 * the network and the fields, then RegisterAsyncTask posts the form and passes the returned
 * userinfo JSON to RegisterDao. ShareAsyncTask fills shareUrl and shareContent for the share
 * button. Both tasks write fields on a background thread that the UI thread reads later, and both
 * set errormsg.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.dao.RegisterDao;
import dw.com.entity.CodeEntity;
import dw.com.https.HttpUtils;
import dw.com.util.ConfigErrorInfo;
import dw.com.util.InfoCheckUtil;
import dw.com.util.ShareUntils;
import dw.com.util.TimerCountUtil;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends Activity {

	private EditText accountET, passwordET, phoneET, codeET;
	private EditText tjidEt;
	private InputMethodManager imm;
	private Button get_btn;
	private TextView topCenter;
	private LoadingDialog dialog;
	private RegisterDao registerDao;
	/**
	 * account, password, phone, code and tjcode are copied from the inputs when register is
	 * clicked and read later by RegisterAsyncTask.doInBackground; btn_get also sets phone.
	 */
	private String account;
	private String password;
	private String phone;// 手机号码
	private String code;
	/**
	 * This holds the default failure text. RegisterAsyncTask resets it in onPreExecute and
	 * replaces it with the server's message, and ShareAsyncTask writes the same field.
	 */
	private String errormsg = "注册失败";
	private String tjcode = "";
	private TextView topRight;
	/**
	 * shareUrl stays an empty string until ShareAsyncTask succeeds, and the share click uses "" to
	 * mean not yet loaded.
	 */
	private String shareUrl = "";
	private String shareContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_account);
		registerDao = new RegisterDao();
		initView();
		// Share info is fetched at startup so the share button normally has a URL and text before
		// it is tapped.
		new ShareAsyncTask().execute();
	}

	private void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.register_account);
		topRight = (TextView) findViewById(R.id.top_Right);
		topRight.setText(R.string.share);
		topRight.setOnClickListener(Onclick);
		
		accountET = (EditText) findViewById(R.id.accountET);
		passwordET = (EditText) findViewById(R.id.passwordET);
		phoneET = (EditText) findViewById(R.id.phoneET);
		codeET = (EditText) findViewById(R.id.edit_code);
		tjidEt = (EditText) findViewById(R.id.edit_tjid);

		get_btn = (Button) findViewById(R.id.btn_get);
		get_btn.setOnClickListener(Onclick);

		findViewById(R.id.text_see_tiaokuan).setOnClickListener(Onclick);
		findViewById(R.id.register).setOnClickListener(Onclick);
	}

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_Right:
				// A new fetch starts, but it runs in the background, so showShare below gets
				// whatever values are held right now; the fetched values only serve a later tap.
				if (shareUrl.equals("")) {
					new ShareAsyncTask().execute();
				}
				ShareUntils.showShare(RegisterActivity.this, "做优选会员，享稳赚人生", shareContent, shareUrl);
				break;
				
			case R.id.top_back:
				finish();
				break;

			case R.id.register:
				account = accountET.getText().toString().trim();
				password = passwordET.getText().toString().trim();
				phone = phoneET.getText().toString().trim();
				tjcode = tjidEt.getText().toString().trim();
				// code is not trimmed, so the check below rejects only an exactly empty string.
				code = codeET.getText().toString();
				// Checks run in this order: network, account, password, phone, password length,
				// code. The first failure shows a toast and returns. tjcode may stay empty.
				if (HttpUtils.isNetworkAvailable(RegisterActivity.this)) {
					if (!InfoCheckUtil.isNotNull(account)) {
						Toast.makeText(RegisterActivity.this, "账户不能为空!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!InfoCheckUtil.isNotNull(password)) {
						Toast.makeText(RegisterActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!InfoCheckUtil.isNotNull(phone)) {
						Toast.makeText(RegisterActivity.this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
						return;
					}
					// Length is counted after trimming: "12345" is rejected and "123456" passes.
					if (password.length() < 6) {
						Toast.makeText(RegisterActivity.this, "请输入6位以上的密码", Toast.LENGTH_SHORT).show();
						return;
					}
					if(code.equals("")){
						Toast.makeText(RegisterActivity.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
						return;
					}
					
					new RegisterAsyncTask().execute();

				} else {
					Toast.makeText(RegisterActivity.this, "网络未连接!", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.btn_get:
				phone = phoneET.getText().toString().trim();
				if (phone == null || phone.equals("")) {
					Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (phone.length() != 11) {
					Toast.makeText(RegisterActivity.this, "请重新输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					// 60000 ms in total with 1000 ms ticks, shown on get_btn. The countdown starts
					// before the request, so it runs even when sending fails.
					TimerCountUtil timer = new TimerCountUtil(RegisterActivity.this, 60000, 1000, get_btn);
					timer.start();
					json(phone);
				}
				break;
			case R.id.text_see_tiaokuan:
				Intent it = new Intent(RegisterActivity.this, Register2Activity.class);
				startActivity(it);
				break;
			}
		}
	};

	private void json(String phone) {
		// The phone number is placed in the URL path, not sent as a query parameter.
		String url = "http://www.app-server.example/index.php?s=/Home/Appdefault/getmsgcode/phone/"+phone+".html";

		OkHttpUtils.get().url(url).build().execute(new Callback<CodeEntity>() {

			@Override
			public CodeEntity parseNetworkResponse(Response response) throws Exception {
				return new Gson().fromJson(response.body().string(), CodeEntity.class);
			}

			@Override
			public void onError(Call call, Exception e) {
				// Network and parse failures are turned into user messages by ConfigErrorInfo.
				ConfigErrorInfo.getError(RegisterActivity.this, e);
			}

			@Override
			public void onResponse(CodeEntity response) {
				// Codes: "0" means sending failed, "1" means sent, "2" means the number is already
				// registered; any other value shows nothing.
				if (response.getError().equals("0")) {
					Toast.makeText(RegisterActivity.this, "发送失败！", Toast.LENGTH_SHORT).show();
				} else if (response.getError().equals("1")) {
					Toast.makeText(RegisterActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
				} else if (response.getError().equals("2")) {
					Toast.makeText(RegisterActivity.this, "该号码已被注册！", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that no child view consumes, such as a tap on empty space, hides the soft
		// keyboard of the focused field.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 注册
	 */
	class RegisterAsyncTask extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// The dialog opened here is dismissed in onPostExecute.
			dialog = new LoadingDialog(RegisterActivity.this, "请稍候…");
			dialog.show();
			// This reset stops a message from an earlier attempt, or from ShareAsyncTask, from
			// being shown for this attempt.
			errormsg = "注册失败";
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			String url = "http://www.app-server.example/index.php?s=/Home/Appdefault/register.html";
			// These are the form keys the register endpoint reads; tgcode carries the referral
			// code and may be empty.
			Map<String, String> form = new HashMap<String, String>();
			form.put("phone", phone);
			form.put("nickname", account);
			form.put("password", password);
			form.put("tgcode", tjcode);
			form.put("code", code);
			try {
				// A null result means no reply body and leads to false; exceptions from the
				// request are caught below and also end in false.
				String result = HttpUtils.getByHttpClient(RegisterActivity.this, url, form);
				if (result != null) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
						String code = jsonObject.getString("error");
						// The message is read before the code is checked, so the toast shows the
						// server's text on both success and failure. If a key is missing,
						// getString throws, errormsg keeps its earlier value and the task returns
						// false.
						errormsg = jsonObject.getString("message");
						if (code.equals("1")) {
							String data = jsonObject.getString("userinfo");
							if (data != null || data == "") {
								// The userinfo JSON string is passed to RegisterDao; after this
								// the task returns true.
								registerDao.mapperJson(data);
							} else {
								return false;
							}
							return true;
						} else {
							return false;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			// Both branches show errormsg, but only success closes the screen.
			if (result) {
				Toast.makeText(RegisterActivity.this, errormsg, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(RegisterActivity.this, errormsg, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	
	class ShareAsyncTask extends AsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			try {
				String url = "http://www.app-server.example/hzsm/index.php?s=/Home/Appdefault/shareinfo.html";
				// A null form map sends the request without form fields.
				String result = HttpUtils.getByHttpClient(RegisterActivity.this, url, null);
				if (result != null) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
						String code = jsonObject.getString("error");
						// This writes the errormsg field that RegisterAsyncTask also uses; that
						// task resets it before each registration.
						errormsg = jsonObject.getString("message");
						if (code.equals("1")) {
							String data = jsonObject.getString("content");
							if (data != null || data == "") {
								// The content value is parsed again as its own JSON object holding
								// shareurl and sharecontent.
								JSONObject jsonObject1 = new JSONObject(data);
								
								shareUrl = jsonObject1.getString("shareurl");
								shareContent = jsonObject1.getString("sharecontent");
								return true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A failure is only logged; the share button keeps the empty values.
			if (!result) {
				Log.e("tag", "获取分享地址失败");
			}
			super.onPostExecute(result);
		}
	}
}
