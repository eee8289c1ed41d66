/*
 * Lets the user pick a province, then a city, then a town, each from a server list, and returns
 * the chosen names to the caller with RESULT_OK. Provinces load when the screen opens. Tapping a
 * province fetches its cities and tapping a city fetches its towns, and each response swaps which
 * of the three lists is visible. Picking a town, or a city whose town request returns success with
 * null content, ends the screen with pro, city and town (an empty town in the second case). level
 * records the visible list, and the back button uses it to step back one list or finish.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.Area2Adapter;
import dw.com.adapter.Area3Adapter;
import dw.com.adapter.AreaAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.CityEntity;
import dw.com.entity.CityEntity2;
import dw.com.entity.CityEntity3;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AreaChooseActivity extends Activity {


	private TextView topCenter;
	private Myapplication myapplication;
	private String pro;
	private ListView listViewPro, listViewCity, listViewTown;
	private List<CityEntity.ContentBean> list;
	private List<CityEntity2.ContentBean> cityList;
	private List<CityEntity3.ContentBean> townList;
	private LoadingDialog dialog;
	private AreaAdapter adapter;
	private Area2Adapter adapter2;
	private Area3Adapter adapter3;
	private String city;
	/**
	 * -1 until the province response arrives, then 1, 2 or 3 for the province, city or town list.
	 */
	private int level = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_choose);
		myapplication = (Myapplication) getApplicationContext();
		list = new ArrayList<CityEntity.ContentBean>();
		cityList = new ArrayList<CityEntity2.ContentBean>();
		townList = new ArrayList<CityEntity3.ContentBean>();
		initView();
		jsoncity();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.choose_area);
		findViewById(R.id.top_Right).setVisibility(View.GONE);
		listViewPro = (ListView) findViewById(R.id.listview_area_pro);
		listViewCity = (ListView) findViewById(R.id.listview_area_city);
		listViewTown = (ListView) findViewById(R.id.listview_area_town);
		adapter = new AreaAdapter(this, list);
		listViewPro.setAdapter(adapter);
		listViewPro.setOnItemClickListener(onItemClickListener);
		adapter2 = new Area2Adapter(this, cityList);
		listViewCity.setAdapter(adapter2);
		listViewCity.setOnItemClickListener(onItemClickListener2);
		adapter3 = new Area3Adapter(this, townList);
		listViewTown.setAdapter(adapter3);
		listViewTown.setOnItemClickListener(onItemClickListener3);
	}

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top_back://返回
					// From towns or cities, back clears that level's data and shows the previous
					// list; from provinces it finishes without a result.
					if (level == 3) {
						level = 2;
						townList.clear();
						listViewTown.setVisibility(View.GONE);
						listViewCity.setVisibility(View.VISIBLE);
					} else if (level == 2) {
						level = 1;
						cityList.clear();
						listViewCity.setVisibility(View.GONE);
						listViewPro.setVisibility(View.VISIBLE);
					} else if (level == 1) {
						list.clear();
						finish();
					}
					// Still -1 means no province response has arrived, so back just finishes.
					if (level == -1) {
						finish();
					}
					break;
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// pro is stored at tap time, before the city response arrives; a later tap on another
			// province overwrites it.
			jsoncityid("" + list.get(position).getId());
			pro = list.get(position).getName();
		}
	};

	AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			jsoncityid2("" + cityList.get(position).getId());
			city = cityList.get(position).getName();
		}
	};

	AdapterView.OnItemClickListener onItemClickListener3 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Intent intent = new Intent();
			if (list == null || cityList == null || townList == null) {
			} else {
				intent.putExtra("pro", pro);
				intent.putExtra("city", city);
				// pro and city come from the earlier taps, and town is the name of the tapped row.
				intent.putExtra("town", townList.get(position).getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};


	private void jsoncity() {
		String url = "http://www.shop-portal.example/index.php?s=/Home/Appdefault/chinashq.html";
		OkHttpUtils
				.get()
				.url(url)
				.build()
				.execute(new Callback<CityEntity>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						// Only the province load shows a loading dialog; onAfter dismisses it
						// whether the request succeeds or fails.
						dialog = new LoadingDialog(AreaChooseActivity.this, "正在加载");
						dialog.show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialog.dismiss();
					}

					@Override
					public CityEntity parseNetworkResponse(Response response) throws Exception {
						return new Gson().fromJson(response.body().string(), CityEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						ConfigErrorInfo.getError(AreaChooseActivity.this, e);
					}

					@Override
					public void onResponse(CityEntity response) {
						// level is set before the error check, so even a server failure makes back
						// finish the screen.
						level = 1;
						if (response.getError().equals("1")) {
							if (response.getContent() != null) {
								// The field is reassigned to the response list and also handed to
								// the adapter, so the click handler indexes the same rows the
								// adapter shows.
								list = response.getContent();
								adapter.updata(list);
								adapter.notifyDataSetChanged();
							}
						}
					}
				});

	}

	private void jsoncityid(String regionid) {
		// Cities and towns come from the same endpoint; only the region id and the entity type
		// Gson parses into differ.
		String url = "http://www.shop-portal.example/index.php?s=/Home/Appdefault/changeregion/regionid/" + regionid + ".html";
		OkHttpUtils
				.get()
				.url(url)
				.build()
				.execute(new Callback<CityEntity2>() {

					@Override
					public CityEntity2 parseNetworkResponse(Response response) throws Exception {
						return new Gson().fromJson(response.body().string(), CityEntity2.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						ConfigErrorInfo.getError(AreaChooseActivity.this, e);
					}

					@Override
					public void onResponse(CityEntity2 response) {
						// Set before the error check; if the server reports failure the province
						// list stays visible while back acts as if cities were shown.
						level = 2;
						if (response.getError().equals("1")) {
							if (response.getContent() != null) {
								listViewPro.setVisibility(View.GONE);
								listViewCity.setVisibility(View.VISIBLE);
								cityList = response.getContent();
								adapter2.updata(cityList);
								adapter2.notifyDataSetChanged();
							}
						}
					}

				});

	}

	private void jsoncityid2(String regionid) {
		String url = "http://www.shop-portal.example/index.php?s=/Home/Appdefault/changeregion/regionid/" + regionid + ".html";
		OkHttpUtils
				.get()
				.url(url)
				.build()
				.execute(new Callback<CityEntity3>() {

					@Override
					public CityEntity3 parseNetworkResponse(Response response) throws Exception {
						return new Gson().fromJson(response.body().string(), CityEntity3.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						ConfigErrorInfo.getError(AreaChooseActivity.this, e);
					}

					@Override
					public void onResponse(CityEntity3 response) {
						level = 3;
						if (response.getError().equals("1")) {
							if (response.getContent() != null) {
								listViewCity.setVisibility(View.GONE);
								listViewTown.setVisibility(View.VISIBLE);
								townList = response.getContent();
								adapter3.updata(townList);
								adapter3.notifyDataSetChanged();
							} else {
								Intent intent = new Intent();
								intent.putExtra("pro", pro);
								intent.putExtra("city", city);
								intent.putExtra("town", "");
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}

				});

	}

}
