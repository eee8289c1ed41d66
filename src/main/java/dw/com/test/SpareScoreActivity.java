/*
 * Shows the user's stored score from the shared application object, and for the buy and cash
 * buttons first asks the server for the user's grade before opening the matching screen. A button
 * press records which action was asked for in num and then starts InfoAsyncTask. Its background
 * step fetches the reply and parses it through initJson into entitys and bean. Its post step then
 * reads num to pick the next screen, while the detail and back buttons act at once.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dw.com.application.Myapplication;
import dw.com.entity.IndexCashEntity;
import dw.com.https.HttpUtils;
import dw.com.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SpareScoreActivity extends Activity {
	/**
	 * Static reference to the most recently created instance, set in onCreate so other code can
	 * reach it; nothing here clears it.
	 */
	public static Activity instance;
	private Myapplication myapplication;
	private LoadingDialog dialog;
	private IndexCashEntity entitys;
	private IndexCashEntity.ContentBean bean;
	private TextView textmoney,topCenter,topRight;
	/**
	 * Records which action started the pending request: 1 opens the buy screen, 2 the cash screen.
	 * It must be set before the task runs because onPostExecute reads it.
	 */
	private int num;
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.top_back:
				SpareScoreActivity.this.finish();
				break;
			case R.id.btn_kucun_detail:
				Intent intent = new Intent(SpareScoreActivity.this,SpareDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_kucun_buy_score:
				num = 1;
				new InfoAsyncTask().execute();
				break;
			case R.id.btn_kucun_cash:
				num = 2;
				// Only the cash path sets this flag on the shared application object, and it does
				// so before the request is sent.
				myapplication.setIscfsy(3);
				new InfoAsyncTask().execute();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rich_kucun);
		instance = this;
		myapplication = (Myapplication) getApplicationContext();
		initView();
	}
	private void initView() {
		topCenter = (TextView)findViewById(R.id.top_Center);
		topCenter.setText(R.string.score_inventory);
		topRight = (TextView)findViewById(R.id.top_Right);
		topRight.setVisibility(View.GONE);
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		findViewById(R.id.btn_kucun_detail).setOnClickListener(Onclick);
		textmoney = (TextView)findViewById(R.id.text_by_money);
		textmoney.setText(myapplication.getByscore());
		findViewById(R.id.btn_kucun_buy_score).setOnClickListener(Onclick);
		findViewById(R.id.btn_kucun_cash).setOnClickListener(Onclick);
	}
	class InfoAsyncTask extends AsyncTask<Object, Void, Boolean> {
		String content = "";
		String errormsg = "";

		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(SpareScoreActivity.this, "请稍候…");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			// The user id from the application object is placed in the path of the request URL.
			String url = "http://www.shop-server.example/index.php?s=/Home/Appdefault/bypointindex/uid/"+myapplication.getUid()+".html";
			try {
				String result = HttpUtils.getByHttpClient(SpareScoreActivity.this,url, null);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("error");
						errormsg = jsonObject.getString("message");
						// An error field of "1" means success, and "0" keeps the server's content
						// text for the toast. Any other value, a missing key or a parse failure
						// returns false with content still empty.
						if (code.equals("1")) {
							initJson(result);
							return true;
						} else if (code.equals("0")) {
							content = jsonObject.getString("content");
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
			dialog.dismiss();
			if (result) {
				if(entitys.getContent()!= null){
					// only merchant grades (4 and 5) may buy or cash out
					if(entitys.getContent().getGrade() ==4 || entitys.getContent().getGrade()==5){
				if(num==1){
					Intent intent = new Intent(SpareScoreActivity.this,BuyScoreActivity.class);
					startActivity(intent);
				}else if(num==2){
					// bean is the same object stored as entitys' content, so these values match
					// the grade just checked; a kpoint of 12.5 becomes "12.5" and a zpoint of 300
					// becomes "300".
					myapplication.setKeCash(bean.getKpoint()+"");
					myapplication.setByscore(bean.getZpoint()+"");
					Intent intent = new Intent(SpareScoreActivity.this,CashActivity.class);
					startActivity(intent);
				}
				}else{
					Toast.makeText(SpareScoreActivity.this, "暂无权限，请申请成为商家", Toast.LENGTH_SHORT).show();
				}
				}
			} else {
				Toast.makeText(SpareScoreActivity.this, content, Toast.LENGTH_SHORT)
				.show();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Copies the four content fields into a fresh IndexCashEntity, and the opt getters give 0 for
	 * missing numbers. A missing content object leaves jsonObject2 null, and the resulting
	 * NullPointerException reaches the catch in doInBackground, which returns false.
	 */
	private void initJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			entitys = new IndexCashEntity();
			entitys.setError(jsonObject.optString("error"));
			entitys.setMessage(jsonObject.optString("message"));
			JSONObject jsonObject2 = jsonObject.optJSONObject("content");
			bean = new IndexCashEntity.ContentBean();
			bean.setId(jsonObject2.optInt("id"));
			bean.setGrade(jsonObject2.optInt("grade"));
			bean.setKpoint(jsonObject2.optDouble("kpoint"));
			bean.setZpoint(jsonObject2.optInt("zpoint"));
			entitys.setContent(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
