/*
 * Shows a banner image and an apply button for joining the shop alliance. onCreate reads the
 * screen width, sizes the image, then runs InfoAsyncTask, which fetches this user's banner record.
 * onPostExecute loads the image and sets the button according to the returned status. Pressing the
 * button opens ApplyForActivity only for grade-3 members.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import dw.com.application.Myapplication;
import dw.com.entity.ShenqingEntity;
import dw.com.https.HttpUtils;
import dw.com.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopLianMengActivity extends Activity {

	/**
	 * Holds the most recent instance, assigned in onCreate.
	 */
	public static Activity activity;
	private ImageView img;
	private TextView topCenter;
	private Button btn_appfor;

	private LoadingDialog dialog;
	private ShenqingEntity entity;
	private int width;
	private Myapplication myapplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_lianmeng);
		activity = this;
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		myapplication = (Myapplication) getApplicationContext();

		 // Must run after width is measured, because the image height is computed from it.
		 initView();
		new InfoAsyncTask().execute();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.shop);
		findViewById(R.id.top_Right).setVisibility(View.GONE);
		btn_appfor = (Button) findViewById(R.id.btn_apply_for);

		img = (ImageView) findViewById(R.id.apply_img);
		// Keeps a 720:980 aspect with integer division, e.g. width 1080 gives 1080*980/720 = 1470
		// pixels high.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
				width * 980 / 720);
		img.setLayoutParams(layoutParams);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			case R.id.btn_apply_for:// 申请
				// Only grade 3 may apply, and every other grade just gets a toast.
				if(myapplication.getGrade() == 3){
					Intent intent = new Intent(ShopLianMengActivity.this,ApplyForActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(ShopLianMengActivity.this, "请先升级为钻卡会员", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The record sits under content's "0" key, while the status comes from "statuss" on content
	 * itself rather than on the record.
	 */
	private void initJson(String response) {
		try {
			JSONObject jsonObject1 = new JSONObject(response);
			entity = new ShenqingEntity();
			entity.setError(jsonObject1.optString("error"));
			entity.setMessage(jsonObject1.optString("message"));

			JSONObject jsonObject = jsonObject1.optJSONObject("content");
			JSONObject content = jsonObject.optJSONObject("0");
			entity.setId(content.optString("id"));
			entity.setImg_id(content.optString("img_id"));
			entity.setImgurl(content.optString("imgurl"));
			entity.setCotent(content.optString("content"));
			entity.setStatus(jsonObject.optString("statuss"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class InfoAsyncTask extends AsyncTask<Object, Void, Boolean> {
		String errormsg;

		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(ShopLianMengActivity.this, "请稍候…");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			// The current uid is inserted into the path, so each user gets their own application
			// status.
			String url = "http://www.shop-api.example/index.php?s=/Home/Appdefault/shangjiasqbanner/uid/"
					+ myapplication.getUid() + ".html";
			try {
				String response = HttpUtils.getByHttpClient(
						ShopLianMengActivity.this, url, null);
				if (response != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						String errors = jsonObject.getString("error");
						errormsg = jsonObject.getString("message");
						// "1" in error marks success. Any other value, a null response or an
						// exception falls through to false.
						if (errors.equals("1")) {
							initJson(response);
							// It returns true only when error is "1" and the record parsed, so
							// onPostExecute always reads a filled entity.
							return true;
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
				// With an empty image URL, the layout's own image stays in place.
				if (!entity.getImgurl().equals("")) {
					@SuppressWarnings("deprecation")
					AQuery aq = new AQuery(ShopLianMengActivity.this);
					// AQuery fetches the image with memory and file caching both enabled.
					aq.id(R.id.apply_img).image(entity.getImgurl(), true, true,
							0, 0,null,0,0);

				}

				// Status 0 (under review) shows a gray button with no click listener. Statuses 2
				// and 3 attach Onclick, and any other status leaves the button as the layout
				// defines it.
				if (entity.getStatus().equals("0")) {
					btn_appfor.setVisibility(View.VISIBLE);
					btn_appfor.setText("申请审核中");
					btn_appfor.setFocusable(false);
					btn_appfor.setBackground(
							getResources().getDrawable(
									R.drawable.btn_login_gray_bg));
				} else if(entity.getStatus().equals("2")){
					btn_appfor.setVisibility(View.VISIBLE);
					btn_appfor.setText("申请失败,请重新申请");
					btn_appfor.setOnClickListener(Onclick);
					btn_appfor.setBackground(
							getResources().getDrawable(
									R.drawable.btn_login_blue_bg));
				}else if(entity.getStatus().equals("3")){
					btn_appfor.setVisibility(View.VISIBLE);
					btn_appfor.setOnClickListener(Onclick);
					btn_appfor.setBackground(
							getResources().getDrawable(
									R.drawable.btn_login_blue_bg));
				}
				
			} else {
				// Shown for every failed fetch, whatever the cause.
				Toast.makeText(ShopLianMengActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}

}
