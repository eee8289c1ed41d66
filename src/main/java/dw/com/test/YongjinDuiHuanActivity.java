/*
 * Shows the user's commission balance, the exchange fee and the convertible amount, all read from
 * the shared application object, and lets the user exchange part of that balance. A tap on the
 * exchange button checks the entered amount and the safety password. If the amount fits within the
 * balance, jsonat posts the request, and a loading dialog stays up from onBefore until onAfter. On
 * a reply the server's message is shown, and the screen closes only when its error field is "1".
 * Touches that reach the activity itself hide the soft keyboard.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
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
import dw.com.entity.YjDuiEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 
 *         佣金兑换
 */
public class YongjinDuiHuanActivity extends Activity {
	private TextView topCenter, topRight, yjcount, yjduihuan, promat;
	private Button btn_detail, btn_duihuan;
	private LoadingDialog dialog;
	private Myapplication myapplication;
	private EditText scoreET, pwd;
	private String yongjin;

	/**
	 * Set in initView and used by onTouchEvent on every down touch, so initView must run before
	 * any touch arrives.
	 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rich_result_duihuan);
		myapplication = (Myapplication) getApplicationContext();
		yongjin = getIntent().getStringExtra("yongjin");
		initView();
	}

	private void initView() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.yongjin_duihuan);
		topRight = (TextView) findViewById(R.id.top_Right);
		topRight.setVisibility(View.GONE);
		btn_detail = (Button) findViewById(R.id.btn_detail);
		btn_detail.setOnClickListener(Onclick);
		promat = (TextView) findViewById(R.id.text_promat);
		promat.setText("需兑换手续费" + myapplication.getShouxf());
		yjcount = (TextView) findViewById(R.id.text_jin_count);
		yjcount.setText(myapplication.getYjscore());
		yjduihuan = (TextView) findViewById(R.id.text_kjpoint);
		yjduihuan.setText("可兑换为 " + myapplication.getKyepoint() + " (元)");
		btn_duihuan = (Button) findViewById(R.id.btn_duihuans);
		btn_duihuan.setOnClickListener(Onclick);
		pwd = (EditText) findViewById(R.id.edit_duihuan_savepwd);
		scoreET = (EditText) findViewById(R.id.edit_duihuan_score);

	}

	/**
	 * One listener serves the back arrow, the detail button and the exchange button, and chooses
	 * what to do by view id.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.top_back:
				YongjinDuiHuanActivity.this.finish();
				break;
			case R.id.btn_detail:
				// 查看明细
				myapplication.setMoni(2);
				// The value 2 is stored in the application object before the detail screen opens,
				// so it outlives this activity and other screens can read it.
				intent = new Intent(YongjinDuiHuanActivity.this, CashDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_duihuans:
				// 兑换
				if (scoreET.getText().toString().equals("")) {
					Toast.makeText(YongjinDuiHuanActivity.this, "请输入兑换积分", Toast.LENGTH_SHORT).show();
				} else if (scoreET.getText().toString().equals("0")) {
					Toast.makeText(YongjinDuiHuanActivity.this, "请输入大于0的兑换积分", Toast.LENGTH_SHORT).show();
				} else if (pwd.getText().toString().equals("")) {
					Toast.makeText(YongjinDuiHuanActivity.this, "请输入安全密码", Toast.LENGTH_SHORT).show();
				} else {
					// Only the integer part of the balance is compared, and the dot is escaped
					// because split takes a regex. For example, a balance of "150.75" gives 150,
					// so an input of "200" shows the insufficient toast and an input of "150" is
					// sent.
					String yjscore = myapplication.getYjscore();
					String[] str = yjscore.split("\\.");
					int xtscore = Integer.valueOf(str[0]);
					int srscore = Integer.valueOf(scoreET.getText().toString().trim());

					if (srscore > xtscore) {
						Toast.makeText(YongjinDuiHuanActivity.this, "金额不足！", Toast.LENGTH_SHORT).show();
					} else {
						jsonat(scoreET.getText().toString(), pwd.getText().toString());
					}
				}
				break;

			}

		}
	};

	private void jsonat(String dypoint, String safepassword) {
		// The uid and the amount travel in the URL path, while the password goes only in the POST
		// parameters below.
		String url = "http://www.app.example/index.php?s=" + "/Home/Appdefault/dybypoint/uid/" + myapplication.getUid() + "/dypoint/" + dypoint
				+ ".html";
		Map<String, String> params = new HashMap<String, String>();
		params.put("safepassword", safepassword);
		OkHttpUtils.post().url(url).params(params).build().execute(new Callback<YjDuiEntity>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);

				dialog = new LoadingDialog(YongjinDuiHuanActivity.this, "正在加载");
				dialog.show();
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dialog.dismiss();
			}

			@Override
			public YjDuiEntity parseNetworkResponse(Response response) throws Exception {
				// Runs before onResponse and turns the JSON body into a YjDuiEntity.
				return new Gson().fromJson(response.body().string(), YjDuiEntity.class);
			}

			@Override
			public void onError(Call call, Exception e) {
				// Timeouts, refused connections and unknown hosts produce a toast, and any other
				// failure is only logged.
				ConfigErrorInfo.getError(YongjinDuiHuanActivity.this, e);
			}

			@Override
			public void onResponse(YjDuiEntity response) {
				// Appending "" turns a null content into the text "null" rather than passing null
				// to makeText.
				Toast.makeText(YongjinDuiHuanActivity.this, response.getContent() + "", Toast.LENGTH_SHORT).show();
				// Any other error value keeps the screen open with the entered values still in
				// place.
				if (response.getError().equals("1")) {
					finish();
				}
			}

		});

	}

	// 点击空白处隐藏键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed arrive here, and only the down action hides the
		// keyboard; super still runs so default handling is kept.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
