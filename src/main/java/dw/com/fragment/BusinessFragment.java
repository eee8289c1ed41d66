/*
 * Shows the business category grid. onCreateView inflates the layout, binds a CategoryAdapter to a
 * shared list and starts json(), which fetches the category list over HTTP with OkHttpUtils and
 * parses it with Gson. A successful reply replaces list, refreshes the adapter and stores the list
 * in Myapplication. Tapping a cell calls setUi(2) on the application and opens ShopActivity with
 * that category's id, while the top-right image opens CityActivity. An unknown-host failure shows
 * a no-network view whose tap reruns json().
 */
package dw.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.CategoryAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.BusinessViewpagerEntity;
import dw.com.test.CityActivity;
import dw.com.test.R;
import dw.com.test.ShopActivity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 商家页面
 */
public class BusinessFragment extends Fragment {

	/**
	 * Set in onAttach and used as the Context for the dialog, toasts and intents, so those paths
	 * need the fragment to be attached.
	 */
	private Activity activity;
	private View view;
	private Myapplication myapplication;
	private GridView gridView;
	private CategoryAdapter adapter;
	/**
	 * Handed to the adapter at creation; json() later replaces this reference with the reply's
	 * list, and item clicks index into whichever list is current.
	 */
	private List<BusinessViewpagerEntity.ContentBean> list;
	/**
	 * Created afresh in each request's onBefore and dismissed in onAfter.
	 */
	private LoadingDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_business, container, false);
		myapplication = (Myapplication) getActivity().getApplication();
		list = new ArrayList<>();
		view.findViewById(R.id.top_right_img).setOnClickListener(Onclick);
		gridView = (GridView) view.findViewById(R.id.gridview_business);
		adapter = new CategoryAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(onItemClickListener);
		// Requests categories each time the view is created, after the adapter and listeners are
		// set up so the reply can fill them.
		json();
		return view;
	}

	// 行业分类点击
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			myapplication.setUi(2);
			Intent intent = new Intent(activity, ShopActivity.class);
			// The int id becomes a String by appending ""; for example, id 7 becomes "7".
			intent.putExtra("shopcategory", list.get(position).getId() + "");
			startActivity(intent);
		}
	};

	// 点击事件
	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 商家搜索
			case R.id.top_right_img:
				Intent intent = new Intent(activity, CityActivity.class);
				startActivity(intent);
				break;
			// 重新加载
			case R.id.linear_nowifi:
				// Untils.nowifi is given this same listener, so tapping the no-network view
				// retries the request.
				json();
				break;
			default:
				break;
			}
		}
	};

	/* 加载行业分类 */
	private void json() {
		OkHttpUtils.get().url("http://www.shopserver.example/index.php?s=/Home/Appdefault/categorylist.html")
				.build()
				.execute(new Callback<BusinessViewpagerEntity>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						dialog = new LoadingDialog(activity, "正在加载");
						dialog.show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialog.dismiss();
					}

					@Override
					public BusinessViewpagerEntity parseNetworkResponse(
							Response response) throws Exception {
						// Reads the whole body as a string and maps it to BusinessViewpagerEntity
						// with a new Gson instance.
						return new Gson().fromJson(response.body().string(), BusinessViewpagerEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						// Timeouts and refused connections only show a toast. An unknown host
						// swaps in the no-network view, and any other exception is only logged.
						if (e instanceof SocketTimeoutException) {
							Toast.makeText(activity, "连接服务器超时",
									Toast.LENGTH_SHORT).show();
						} else if (e instanceof ConnectException) {
							Toast.makeText(activity, "请求失败，请稍后再试.",
									Toast.LENGTH_SHORT).show();
						} else if (e instanceof UnknownHostException) {
							Untils.nowifi(activity, R.id.linear_nowifi,
									Onclick);
						} else {
							Log.e("error", e.toString());
						}
					}

					@Override
					public void onResponse(BusinessViewpagerEntity response) {
						// Every response hides the no-network view first, so a retry that reaches
						// the server clears it.
						Untils.nowifigone(activity, R.id.linear_nowifi);
						// Success needs error equal to "1" and non-null content; otherwise the
						// grid keeps its previous data.
						if (response.getError().equals("1")
								&& response.getContent() != null) {
							list = response.getContent();
							// Passes the new list to the adapter's updata before
							// notifyDataSetChanged, then stores the same list in Myapplication.
							adapter.updata(list);
							adapter.notifyDataSetChanged();
							myapplication.setList(list);
						}
					}
				});
	}
}
