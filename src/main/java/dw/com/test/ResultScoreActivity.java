/*
 * Exchanges gold points. On creation it reads the balance, the redeemable amount and the fee from
 * the shared Myapplication state and shows them in labels. The exchange click checks the points
 * and the safety code against that balance. It then posts the safety code, with the uid and the
 * points placed in the URL, through OkHttpUtils. The server's content text is shown as a toast,
 * and a reply with error "1" closes the screen. The detail button opens JinscoreDetailActivity.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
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
import dw.com.entity.DuihuanEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 兑换积分
 */
public class ResultScoreActivity extends Activity {

	private Button btn_detail;
	private InputMethodManager imm;

	private EditText score;
	private EditText savepwd;
	private Button btn_duihuan;
	private TextView jinscorecount, promat;
	private TextView text_kjpoint;
	private LoadingDialog dialog;

	private Myapplication myapplication;
	private TextView topCenter;
	private TextView topRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rich_jin_duihuan);
		// The application context is cast to Myapplication, which supplies the uid and point
		// figures used by initView and by the exchange click.
		myapplication = (Myapplication) getApplicationContext();
		initView();
	}

	private void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.score_gold_duihuan);
		topRight = (TextView) findViewById(R.id.top_Right);
		topRight.setVisibility(View.GONE);
		
		btn_detail = (Button) findViewById(R.id.btn_detail);
		btn_detail.setOnClickListener(Onclick);

		score = (EditText) findViewById(R.id.edit_duihuan_score);
		savepwd = (EditText) findViewById(R.id.edit_duihuan_savepwd);
		btn_duihuan = (Button) findViewById(R.id.btn_duihuans);
		btn_duihuan.setOnClickListener(Onclick);
		
		jinscorecount = (TextView) findViewById(R.id.text_jin_count);
		jinscorecount.setText(myapplication.getJinscore());
		text_kjpoint = (TextView) findViewById(R.id.text_kjpoint);
		// The redeemable amount and the fee are shown once at creation and are not refreshed while
		// the screen is open.
		text_kjpoint.setText("可兑奖为 " + myapplication.getKjpoint() + " (元)");
		
		promat = (TextView) findViewById(R.id.text_promat);
		promat.setText("需兑换手续费" + myapplication.getShouxf());
	}

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;

			case R.id.btn_detail:
				Intent it2 = new Intent(ResultScoreActivity.this, JinscoreDetailActivity.class);
				startActivity(it2);
				break;

			case R.id.btn_duihuans:
				// Both inputs are trimmed, so text made only of spaces counts as empty in the
				// checks below.
				String scores = score.getText().toString().trim();
				String save_pwd = savepwd.getText().toString().trim();
				if (scores.equals("")) {
					Toast.makeText(ResultScoreActivity.this, "要兑换的积分为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the exact text "0" is rejected; "00", for example, goes on to the balance
				// check.
				if (scores.equals("0")) {
					Toast.makeText(ResultScoreActivity.this, "请输入大于0的兑换积分！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (save_pwd.equals("")) {
					Toast.makeText(ResultScoreActivity.this, "安全码为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Both sides are parsed with Integer.valueOf, so text that is not an integer or
				// exceeds int range throws NumberFormatException. With a balance of 100, entering
				// 150 shows the shortage toast and 80 goes on to the request.
				if (Integer.valueOf(scores) > Integer.valueOf(myapplication.getJinscore())) {
					Toast.makeText(ResultScoreActivity.this, "积分不足！", Toast.LENGTH_SHORT).show();
					return;
				}
				json(myapplication.getUid(), save_pwd, scores);
				break;
			}
		}
	};

	private void json(String uid, String safepassword, String scores) {
		// The uid and the points go into the URL path, and only safepassword travels in the POST
		// body.
		String url = "http://www.app-server.example/index.php?s=/Home/Appdefault/dypoint/uid/" + uid
				+ "/point/" + scores + ".html";
		Map<String, String> params = new HashMap<String, String>();
		params.put("safepassword", safepassword);

		OkHttpUtils.post().url(url).params(params).build().execute(new Callback<DuihuanEntity>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// The dialog opened before the request is dismissed in onAfter.
				dialog = new LoadingDialog(ResultScoreActivity.this, "正在加载");
				dialog.show();
			}

			@Override
			public void onAfter() {
				super.onAfter();
				dialog.dismiss();
			}

			@Override
			public DuihuanEntity parseNetworkResponse(Response response) throws Exception {
				return new Gson().fromJson(response.body().string(), DuihuanEntity.class);
			}

			@Override
			public void onError(Call call, Exception e) {
				ConfigErrorInfo.getError(ResultScoreActivity.this, e);
			}

			@Override
			public void onResponse(DuihuanEntity response) {
				// finish only schedules the close, so the toast below still shows the server's
				// content on success as well as on failure.
				if (response.getError().equals("1")) {
					finish();
				}
				Toast.makeText(ResultScoreActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that no child view consumes hides the soft keyboard of the focused field.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
