/*
 * Shows a news list split across three tabs. Each tab's items are loaded by an AsyncTask that
 * fetches JSON for the current typeid and parses it into entity and list_01. The first load
 * supplies the three tab names and the ids of the second and third tabs, so those tabs do nothing
 * until entity exists. Each tab click moves the highlight image, recolours the labels, clears the
 * list and reloads. onPostExecute then chooses between the list, the empty-message view and the
 * no-network view, and tapping a row opens MonitorNewsActivity with that item's URL.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dw.com.adapter.InfoAdapter;
import dw.com.entity.VipzxEntity;
import dw.com.entity.VipzxEntity2;
import dw.com.https.HttpUtils;
import dw.com.util.MoveBg;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
资讯
 */
public class InformationCActivity extends Activity {
	private TextView textleft, textcenter, textright,topCenter;
	private ImageView top_menu_bgimg;
	private ListView listView1;
	private LoadingDialog dialog;
	private TextView text_01, text_02, text_03;
	private LinearLayout nomsgLinear;

	private VipzxEntity entity;
	/**
	 * Shared by the adapter, by the click handlers that clear it, and by initJson, which refills
	 * it.
	 */
	private List<VipzxEntity2> list_01;

	private InfoAdapter adapter;

	private int blue = Color.parseColor("#38A0DF");
	private int black = Color.parseColor("#666666");
	/**
	 * Current horizontal offset of top_menu_bgimg. It is passed as the start of each move and then
	 * set to the new target.
	 */
	private int startLeft;
	/**
	 * Empty for the first tab, so that request path ends in /typeid/.html. The other tabs set it
	 * from entity.
	 */
	private String typeid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_infomation);
		list_01 = new ArrayList<VipzxEntity2>();
		// initView must run before the first task, because onPostExecute uses the adapter and the
		// views that initView looks up.
		initView();
		new InfoAsyncTask().execute();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.information);
		findViewById(R.id.top_Right).setVisibility(View.GONE);

		textleft = (TextView) findViewById(R.id.text_broadcast);
		textcenter = (TextView) findViewById(R.id.text_lianmeng);
		textright = (TextView) findViewById(R.id.text_play);
		top_menu_bgimg = (ImageView) findViewById(R.id.top_menu_bgimgs);
		findViewById(R.id.linear_broadcast).setOnClickListener(Onclick);
		findViewById(R.id.linear_lianmeng).setOnClickListener(Onclick);
		findViewById(R.id.linear_play).setOnClickListener(Onclick);

		listView1 = (ListView) findViewById(R.id.listview_01);

		// These find the same ids as textleft, textcenter and textright, so colours and tab names
		// land on the same three TextViews.
		text_01 = (TextView) findViewById(R.id.text_broadcast);
		text_02 = (TextView) findViewById(R.id.text_lianmeng);
		text_03 = (TextView) findViewById(R.id.text_play);

		nomsgLinear = (LinearLayout) findViewById(R.id.linear_nomsg);

		adapter = new InfoAdapter(this, list_01);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(onItemClick);
	}

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tab width, used as the step for the highlight. With a width of 360, the second tab
			// moves it to 360 and the third to 720.
			int distance = findViewById(R.id.linear_broadcast).getWidth();
			switch (v.getId()) {
			case R.id.linear_broadcast:
				MoveBg.moveFrontBg(top_menu_bgimg, startLeft, 0, 0, 0);
				startLeft = 0;
				textleft.setTextColor(blue);
				textcenter.setTextColor(black);
				textright.setTextColor(black);
				listView1.setVisibility(View.VISIBLE);
				typeid = "";
				list_01.clear();
				new InfoAsyncTask().execute();
				break;
			case R.id.linear_lianmeng:
				// 分类id来自首次加载，加载成功前无法切换
				if (entity == null) {
					break;
				}
				MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance, 0, 0);
				startLeft = distance;
				textleft.setTextColor(black);
				textcenter.setTextColor(blue);
				textright.setTextColor(black);
				// The list is hidden while this tab loads and is made visible again in
				// onPostExecute only if items arrive.
				listView1.setVisibility(View.GONE);
				typeid = String.valueOf(entity.getId_1());
				list_01.clear();
				new InfoAsyncTask().execute();
				break;
			case R.id.linear_play:
				if (entity == null) {
					break;
				}
				MoveBg.moveFrontBg(top_menu_bgimg, startLeft, distance * 2, 0, 0);
				startLeft = distance * 2;
				textleft.setTextColor(black);
				textcenter.setTextColor(black);
				textright.setTextColor(blue);
				listView1.setVisibility(View.GONE);
				typeid = String.valueOf(entity.getId_2());
				list_01.clear();
				new InfoAsyncTask().execute();
				break;
			// Reloads for the current typeid; this case serves the retry view handed to
			// Untils.nowifi.
			case R.id.linear_nowifi:
				new InfoAsyncTask().execute();
				break;
			case R.id.top_back://返回
				finish();
				break;
			}
		}
	};

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {

			Intent intent = new Intent(InformationCActivity.this,MonitorNewsActivity.class);
			// position indexes list_01 directly, so the list must match what the adapter displays.
			// A null URL becomes the text null.
			intent.putExtra("newUrl", ""+ list_01.get(position).getNewurl());
			startActivity(intent);
		}
	};

	class InfoAsyncTask extends AsyncTask<Object, Void, Boolean> {

		String errormsg;

		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(InformationCActivity.this, "请稍候…");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			// flag is true when a body came back and its error and message fields could be read,
			// even if error is not 1. In that case initJson is skipped, the list stays as cleared,
			// and the empty-message view shows.
			boolean flag;
			String path = "http://www.appserver.example/index.php?s=/Home/Appdefault/userzixun/typeid/" + typeid + ".html";
			try {
				String json = HttpUtils.getByHttpClient(InformationCActivity.this, path, null);
				if (json != null) {
					flag = true;
					try {
						JSONObject jsonObject = new JSONObject(json);
						String error = jsonObject.getString("error");
						errormsg = jsonObject.getString("message");
						if (error.equals("1")) {
							// initJson runs here, off the UI thread. Any exception it lets through
							// is caught just below and turns into a failed load.
							initJson(json);
						}
					} catch (Exception e) {
						e.printStackTrace();
						flag = false;
					}
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// The dialog from onPreExecute is dismissed before either outcome is handled.
			dialog.dismiss();
			if (aBoolean) {
				if (list_01 == null || list_01.size() == 0) {
					nomsgLinear.setVisibility(View.VISIBLE);
				} else {
					nomsgLinear.setVisibility(View.GONE);
					listView1.setVisibility(View.VISIBLE);
				}
				Untils.nowifigone(InformationCActivity.this, R.id.linear_nowifi);
				top_menu_bgimg.setVisibility(View.VISIBLE);
				// entity stays null when the server reports an error
				if (entity != null) {
					text_01.setText("" + entity.getType_name_0());
					text_02.setText("" + entity.getType_name_1());
					text_03.setText("" + entity.getType_name_2());
				}
				adapter.updata(list_01);
				adapter.notifyDataSetChanged();
			} else {
				Untils.nowifi(InformationCActivity.this, R.id.linear_nowifi, Onclick);
			}
			super.onPostExecute(aBoolean);
		}
	}

	private void initJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A fresh entity replaces the field on every successful load, so tab ids and names
			// follow the latest response.
			entity = new VipzxEntity();
			entity.setError(jsonObject.optString("error"));
			entity.setMessage(jsonObject.optString("message"));

			JSONObject object = jsonObject.optJSONObject("content");
			// If content or one of its keys 0, 1 or 2 is missing, optJSONObject returns null and
			// the next call throws a NullPointerException. That is not a JSONException, so it
			// reaches the catch in doInBackground and the load counts as failed.
			JSONObject objzixun = object.optJSONObject("0");
			entity.setId_0(objzixun.optInt("id"));
			entity.setType_name_0(objzixun.optString("type_name"));

			JSONObject objonehb = object.optJSONObject("1");
			entity.setId_1(objonehb.optInt("id"));
			entity.setType_name_1(objonehb.optString("type_name"));

			JSONObject objtwohb = object.optJSONObject("2");
			entity.setId_2(objtwohb.optInt("id"));
			entity.setType_name_2(objtwohb.optString("type_name"));

			// Likewise, a missing newsinfo array makes length() throw, which doInBackground
			// reports as a failed load.
			JSONArray listtwohb = object.optJSONArray("newsinfo");
			list_01.clear();
			for (int i = 0; i < listtwohb.length(); i++) {
				// This local entity is one VipzxEntity2 per news item and shadows the field of the
				// same name.
				VipzxEntity2 entity = new VipzxEntity2();
				JSONObject objsonhb = listtwohb.getJSONObject(i);
				entity.setId(objsonhb.optInt("id"));
				entity.setTitle(objsonhb.optString("title"));
				entity.setNewurl(objsonhb.optString("newurl"));
				entity.setAdd_time(objsonhb.optString("add_time"));
				list_01.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
