/*
 * Loads the detail list for the user id and type held in Myapplication and shows it in a ListView.
 * onCreateView builds the adapter around an empty list, then starts the request. The OkHttp
 * callback shows a loading dialog, parses the JSON with Gson, and either refreshes the adapter or
 * shows the empty-state panel. An unknown-host failure shows a no-network panel whose click runs
 * the same request again.
 */
package dw.com.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.ByDetailAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.ByscoreEntity;
import dw.com.test.R;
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
 * 积分明细
 */
public class KuCunDetailFragment extends Fragment {

	private Activity activity;
	private View view;
	/**
	 * Starts empty so the adapter has a list to bind to, and is replaced by the server content on
	 * success.
	 */
	private List<ByscoreEntity.ContentBean> list;
	private ListView listView;
	private ByDetailAdapter adapter;
	private Myapplication myapplication;
	private LinearLayout nomsglinear;
	private LoadingDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because onCreateView, the adapter, the toasts and the loading dialog all need it as
		// context, and onAttach runs before onCreateView.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kucun_detail, null, false);
		// The application object holds the uid and type used to build the request.
		myapplication = (Myapplication) activity.getApplicationContext();
		list = new ArrayList<>();
		initView(view);
		// Runs after initView so the adapter and the empty-state panel exist when the callback
		// fires.
		json(myapplication.getUid(),myapplication.getBytype());
		return view;
	}

	private void initView(View view) {
		listView = (ListView) view
				.findViewById(R.id.rich_kucun_detail_listviews);
		nomsglinear = (LinearLayout) view.findViewById(R.id.linear_nomsg);
		adapter = new ByDetailAdapter(activity, list);
		listView.setAdapter(adapter);
	}

	/* 加载明细列表 */
	private void json(String uid, String type) {
		String url = "http://www.shop-service.example/index.php?s=/Home/Appdefault/bpointinfo/uid/" + uid + "/type/" + type
				+ ".html";
		OkHttpUtils.get().url(url).build()
				.execute(new Callback<ByscoreEntity>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						// A new dialog is made for each request, so a retry overwrites this field.
						dialog = new LoadingDialog(activity, "正在加载");
						dialog.show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialog.dismiss();
					}

					@Override
					public ByscoreEntity parseNetworkResponse(Response response)
							throws Exception {
						// Reads the whole body as a string and maps it onto ByscoreEntity before
						// onResponse gets it.
						return new Gson().fromJson(response.body().string(), ByscoreEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						if (e instanceof SocketTimeoutException) {
							Toast.makeText(activity, "连接服务器超时",
									Toast.LENGTH_SHORT).show();
						} else if (e instanceof ConnectException) {
							Toast.makeText(activity, "请求失败，请稍后再试.",
									Toast.LENGTH_SHORT).show();
						} else if (e instanceof UnknownHostException) {
							// A host lookup failure is treated as having no network: the panel id
							// and onClickListener go to Untils.nowifi, and the listener's case for
							// that id repeats the request.
							Untils.nowifi(activity, R.id.linear_nowifi,
									onClickListener);
						} else {
							// Any other failure is only logged, with nothing shown to the user.
							Log.e("error", e.toString());
						}
					}

					@Override
					public void onResponse(ByscoreEntity response) {
						// A response arrived, so the no-network panel is hidden first.
						Untils.nowifigone(activity, R.id.linear_nowifi);
						// Only error "1" counts as success; any other code leaves the list and the
						// panels unchanged.
						if (response.getError().equals("1")) {
							if (response.getContent() != null) {
								list = response.getContent();
								adapter.updata(list);
								adapter.notifyDataSetChanged();
							}
							// Only a null content shows the empty-state panel; a non-null but
							// empty list hides it.
							if (response.getContent() == null) {
								nomsglinear.setVisibility(View.VISIBLE);
							} else {
								nomsglinear.setVisibility(View.GONE);
							}
						}
					}
				});
	}
	// 点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 重新加载
			case R.id.linear_nowifi:
				// Reads uid and type again from the application, so a retry uses the current
				// values.
				json(myapplication.getUid(),myapplication.getBytype());
				break;
			default:
				break;
			}
		}
	};
}
