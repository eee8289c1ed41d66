/*
 * Shows the user's wealth page: a cash balance, three score balances and six entries that open
 * account, card, score and record screens. Each onResume calls json(), which fetches the summary
 * for the stored uid through OkHttpUtils, shows a LoadingDialog around the request and parses the
 * body with Gson. A successful reply copies the balances into the shared Myapplication object and
 * onto the four TextViews. It also keeps yjscore so the commission exchange screen can receive it.
 * Network failures either show a toast or hand Onclick to Untils, so that a click on linear_nowifi
 * reloads.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.RichesEntity;
import dw.com.test.AccountCashActivity;
import dw.com.test.BlankCardActivity;
import dw.com.test.R;
import dw.com.test.RecordDetailActivity;
import dw.com.test.ResultScoreActivity;
import dw.com.test.SpareScoreActivity;
import dw.com.test.YongjinDuiHuanActivity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 财富页面
 */
public class RichesFragment extends Fragment {

	/**
	 * Saved in onAttach and used as the Context for intents, toasts and dialogs, so the request
	 * callbacks rely on it being set.
	 */
	private Activity activity;
	private View view;
	private Myapplication myapplication;
	private TextView textmoney, textbyscore, textjinscore, textyjscore;
	private LoadingDialog dialog;
	/**
	 * Commission score from the last successful load; it stays null until then, so opening the
	 * commission screen first sends a null "yongjin" extra.
	 */
	private String yjscore;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_riches, container, false);
		// The cast needs the app's Application class to be Myapplication; views are bound here,
		// before onResume starts the first load.
		myapplication = (Myapplication) getActivity().getApplication();
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The shared title bar gets neither a back nor a right action on this page; only the
		// centre title is set.
		view.findViewById(R.id.top_back).setVisibility(View.GONE);
		view.findViewById(R.id.top_Right).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.top_Center))
				.setText(R.string.tab_riches);
		textmoney = (TextView) view.findViewById(R.id.text_rich_money);
		textbyscore = (TextView) view.findViewById(R.id.text_rich_byscore);
		textjinscore = (TextView) view.findViewById(R.id.text_rich_jinscore);
		textyjscore = (TextView) view.findViewById(R.id.text_rich_yjscore);
		// All six entries share Onclick, which dispatches on the clicked view id.
		view.findViewById(R.id.relative_rich_cash).setOnClickListener(Onclick);
		view.findViewById(R.id.relative_rich_card).setOnClickListener(Onclick);
		view.findViewById(R.id.relative_rich_kucun).setOnClickListener(Onclick);
		view.findViewById(R.id.relative_rich_jin).setOnClickListener(Onclick);
		view.findViewById(R.id.relative_rich_yongjin).setOnClickListener(
				Onclick);
		view.findViewById(R.id.relative_rich_record).setOnClickListener(
				Onclick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes balances changed on a child screen show up when the user
		// comes back.
		json();
	}

	// 点击事件
	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 现金账户
			case R.id.relative_rich_cash:
				startActivity(new Intent(activity, AccountCashActivity.class));
				break;
			// 我的银行卡
			case R.id.relative_rich_card:
				startActivity(new Intent(activity, BlankCardActivity.class));
				break;
			// 库存积分
			case R.id.relative_rich_kucun:
				startActivity(new Intent(activity, SpareScoreActivity.class));
				break;
			// 金积分兑换
			case R.id.relative_rich_jin:
				startActivity(new Intent(activity, ResultScoreActivity.class));
				break;
			// 佣金兑换
			case R.id.relative_rich_yongjin:
				Intent intent = new Intent(activity,
						YongjinDuiHuanActivity.class);
				// Passes the last loaded commission score as a String under "yongjin".
				intent.putExtra("yongjin", yjscore);
				startActivity(intent);
				break;
			// 积分记录
			case R.id.relative_rich_record:
				startActivity(new Intent(activity, RecordDetailActivity.class));
				break;
			// 重新加载
			case R.id.linear_nowifi:
				json();
				break;
			default:
				break;
			}
		}
	};

	/* 加载财富数据 */
	private void json() {
		String url = "http://www.shop-backend.example/index.php?s=/Home/Appdefault/richindex/uid/"
				+ myapplication.getUid() + ".html";
		OkHttpUtils.get().url(url).build()
				.execute(new Callback<RichesEntity>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						// A fresh dialog is made for each request and dismissed in onAfter;
						// LoadingDialog.dismiss ignores the call if the dialog is no longer
						// showing.
						dialog = new LoadingDialog(activity, "正在加载");
						dialog.show();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dialog.dismiss();
					}

					@Override
					public RichesEntity parseNetworkResponse(Response response)
							throws Exception {
						// Reads the whole body as one string and maps it onto RichesEntity with
						// Gson.
						return new Gson().fromJson(response.body().string(), RichesEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						// Timeouts and refused connections only show a toast. An unknown host
						// brings up the no-network view with Onclick as its retry listener, and
						// any other error is only logged.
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
					public void onResponse(RichesEntity response) {
						// Hides the no-network view first, whatever the payload says.
						Untils.nowifigone(activity, R.id.linear_nowifi);
						// Only error "1" with non-null content updates anything; any other reply
						// leaves the previous values on screen and in Myapplication.
						if (response.getError().equals("1")
								&& response.getContent() != null) {
							RichesEntity.ContentBean bean = response
									.getContent();
							yjscore = bean.getYjscore();
							// All seven balances go into Myapplication so other screens can read
							// them without refetching; only four are shown here.
							myapplication.setMoney(bean.getMoney());
							myapplication.setByscore(bean.getByscore());
							myapplication.setJinscore(bean.getJinscore());
							myapplication.setKjpoint(bean.getKjpoint());
							myapplication.setShouxf(bean.getShouxf());
							myapplication.setYjscore(yjscore);
							myapplication.setKyepoint(bean.getKyepoint());
							textmoney.setText(bean.getMoney());
							textbyscore.setText(bean.getByscore());
							textjinscore.setText(bean.getJinscore());
							textyjscore.setText(yjscore);
						}
					}
				});
	}
}
