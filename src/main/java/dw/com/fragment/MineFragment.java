/*
 * Builds the user's "mine" screen. Each onResume fetches the profile and fills in the name, grade
 * label, grade badge, avatar and unread marker. It also writes the id, grade, name and read flag
 * back into Myapplication. The click handlers open other activities, passing on gradename and
 * aboutUrl taken from the last profile response. The shop entry runs InfoAsyncTask: it fetches the
 * shop application status in the background, initJson parses it into the entity field, and
 * onPostExecute opens the matching screen. The customer-service dialog offers a chat link or a
 * phone call.
 */
package dw.com.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.dialog.AlertDialog;
import dw.com.entity.MineEntity;
import dw.com.entity.ShenqingEntity;
import dw.com.https.HttpUtils;
import dw.com.https.NetWorkHelper;
import dw.com.test.AboutActivity;
import dw.com.test.AccountMangerActivity;
import dw.com.test.AgentActivity;
import dw.com.test.CollectActivity;
import dw.com.test.InformationCActivity;
import dw.com.test.MessageActivity;
import dw.com.test.R;
import dw.com.test.SetActivity;
import dw.com.test.ShopLianMengActivity;
import dw.com.test.ShopMangerActivity;
import dw.com.test.TuiGuangActivity;
import dw.com.test.VipMessageActivity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;
import dw.com.widget.SelectableRoundedImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineFragment extends Fragment {

	private Activity activity;
	private View view;
	private Myapplication myapplication;
	private TextView name;
	private TextView dengji;
	private MineEntity.ContentBean bean;
	private RelativeLayout shoperLayout;
	private RelativeLayout agentLayout;
	/**
	 * Stays null until the first profile response, so the account screen gets null if it is opened
	 * earlier.
	 */
	private String gradename;
	private LoadingDialog dialog;
	/**
	 * Empty until a profile response sets it; the about screen gets "" if it is opened first.
	 */
	private String aboutUrl = "";
	private ImageView img_01, img_02, img_03, img_04, img_05;
	private ImageView imgbiaoshi;
	private SelectableRoundedImageView userimg;
	private static final int THUMB_HEIGHT = 160;
	/**
	 * Filled by initJson on the background thread and read in onPostExecute on the main thread.
	 */
	private ShenqingEntity entity;
	/**
	 * Set true once onCreateView has built the view; jsonmine's onError reports failures only when
	 * it is true.
	 */
	private boolean flog = false;
	private AlertDialog adialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		myapplication = (Myapplication) getActivity().getApplication();
		initView(view);
		flog = true;
		return view;
	}

	// 初始化
	private void initView(View view) {
		// 控件id
		userimg = (SelectableRoundedImageView) view
				.findViewById(R.id.img_mine_vip_msg);
		userimg.setOnClickListener(Onclick);
		img_01 = (ImageView) view.findViewById(R.id.img_01);
		img_02 = (ImageView) view.findViewById(R.id.img_02);
		img_03 = (ImageView) view.findViewById(R.id.img_03);
		img_04 = (ImageView) view.findViewById(R.id.img_04);
		img_05 = (ImageView) view.findViewById(R.id.img_05);
		imgbiaoshi = (ImageView) view.findViewById(R.id.img_msg_b);

		// 控件点击事件
		view.findViewById(R.id.linear_collect).setOnClickListener(Onclick);
		view.findViewById(R.id.linear_message).setOnClickListener(Onclick);
		view.findViewById(R.id.linear_kefu).setOnClickListener(Onclick);
		view.findViewById(R.id.relative_mine_account).setOnClickListener(
				Onclick);

		shoperLayout = (RelativeLayout) view
				.findViewById(R.id.relative_mine_shop);
		shoperLayout.setOnClickListener(Onclick);
		agentLayout = (RelativeLayout) view
				.findViewById(R.id.relative_mine_agent);
		agentLayout.setOnClickListener(Onclick);
		// The first visibility comes from the grade cached in the application: grades 6 and 7 see
		// the agent entry instead of the shop entry. jsonmine later changes only agentLayout, so
		// shoperLayout keeps what is set here.
		if (myapplication.getGrade() == 6 || myapplication.getGrade() == 7) {
			agentLayout.setVisibility(View.VISIBLE);
			shoperLayout.setVisibility(View.GONE);
		} else {
			agentLayout.setVisibility(View.GONE);
			shoperLayout.setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.relative_mine_tuiguang).setOnClickListener(
				Onclick);
		view.findViewById(R.id.relative_mine_information).setOnClickListener(
				Onclick);
		view.findViewById(R.id.relative_mine_about).setOnClickListener(Onclick);
		view.findViewById(R.id.img_set).setOnClickListener(Onclick);

		name = (TextView) view.findViewById(R.id.text_mine_name);
		dengji = (TextView) view.findViewById(R.id.text_mine_dj);
		userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		userimg.setOval(true);
	}

	// 控件点击事件
	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 设置
			case R.id.img_set:
				Intent intent = new Intent(getActivity(), SetActivity.class);
				startActivity(intent);
				break;
			// 个人账户管理
			case R.id.relative_mine_account:
				Intent intent1 = new Intent(getActivity(),
						AccountMangerActivity.class);
				intent1.putExtra("gradename", gradename);
				startActivity(intent1);
				break;
			// 商家联盟
			case R.id.relative_mine_shop:
				// Each click builds a new task because an AsyncTask instance can be executed only
				// once.
				new InfoAsyncTask().execute();
				break;
			// 代理商
			case R.id.relative_mine_agent:
				Intent intent2 = new Intent(getActivity(), AgentActivity.class);
				startActivity(intent2);
				break;
			// 会员推广
			case R.id.relative_mine_tuiguang:
				Intent intent3 = new Intent(getActivity(),
						TuiGuangActivity.class);
				startActivity(intent3);
				break;
			// 资讯中心
			case R.id.relative_mine_information:
				Intent intent4 = new Intent(getActivity(),
						InformationCActivity.class);
				startActivity(intent4);
				break;
			// 应用相关
			case R.id.relative_mine_about:
				Intent intent5 = new Intent(getActivity(), AboutActivity.class);
				intent5.putExtra("aboutUrl", aboutUrl);
				startActivity(intent5);
				break;
			// 我的收藏
			case R.id.linear_collect:
				Intent intent6 = new Intent(getActivity(),
						CollectActivity.class);
				startActivity(intent6);
				break;
			// 消息中心
			case R.id.linear_message:
				Intent intent7 = new Intent(getActivity(),
						MessageActivity.class);
				startActivity(intent7);
				break;
			// 联系客服
			case R.id.linear_kefu:
				// A new dialog is built on every click; onClickListener handles its two message
				// views.
				adialog = new AlertDialog(activity);
				adialog.setTitle(R.string.customer_service_phone);
				adialog.setMessage(R.string.qqnum);
				adialog.setMessagetwo(R.string.phonenums);
				adialog.setMessageOnclick(onClickListener);
				break;
			// 个人信息
			case R.id.img_mine_vip_msg:
				// The click is silently ignored until a profile has loaded and the network check
				// passes.
				if (bean != null && NetWorkHelper.checkNetState(activity)) {
					Intent intent8 = new Intent(getActivity(),
							VipMessageActivity.class);
					intent8.putExtra("grade", bean.getGrade()+"");
					startActivity(intent8);
				} 
				break;
			default:
				break;
			}

		}
	};

	// 调用接口 获取Vip用户信息
	private void jsonmine() {
		String url = "http://www.shop-service.example/index.php?s=/Home/Appdefault/usercenter/uid/" + myapplication.getUid()
				+ ".html";
		OkHttpUtils.get().url(url).build()
				.execute(new Callback<MineEntity>() {
					@Override
					public MineEntity parseNetworkResponse(Response response)
							throws Exception {
						return new Gson().fromJson(response.body().string(), MineEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						if (flog) {
							ConfigErrorInfo.getError(activity, e);
						}
					}

					@Override
					public void onResponse(MineEntity response) {
						// Only error "1" is handled; other codes leave the screen unchanged.
						if (response.getError().equals("1")) {
							if (response.getContent() == null) {
								Toast.makeText(activity, "暂无数据",
										Toast.LENGTH_SHORT).show();
							} else {
								bean = response.getContent();
								aboutUrl = bean.getAbouturl();
								// Grades are compared as strings here; only "6" and "7" show the
								// agent entry.
								if (!bean.getGrade().equals("6")
										&& !bean.getGrade().equals("7")) {
									agentLayout.setVisibility(View.GONE);
								} else {
									agentLayout.setVisibility(View.VISIBLE);
								}
								// 保存用户
								myapplication.setVipid(bean.getId() + "");
								myapplication.setGrade(Integer.valueOf(bean
										.getGrade()));
								myapplication.setGrades(Integer.valueOf(bean
										.getGrade()));
								myapplication.setName(bean.getNickname());
								name.setText(bean.getNickname());

								gradename = response.getContent()
										.getGradename();
								dengji.setText(gradename + "");

								// The grade picks one badge: 1 gives img_01, 2 gives img_02, 3
								// gives img_03, 4 or 5 gives img_04, and 6 or 7 gives img_05. Any
								// other grade leaves the badges as they were.
								if (bean.getGrade().equals("1")) {
									img_01.setVisibility(View.VISIBLE);
									img_02.setVisibility(View.GONE);
									img_03.setVisibility(View.GONE);
									img_04.setVisibility(View.GONE);
									img_05.setVisibility(View.GONE);
								} else if (bean.getGrade().equals("2")) {
									img_01.setVisibility(View.GONE);
									img_02.setVisibility(View.VISIBLE);
									img_03.setVisibility(View.GONE);
									img_04.setVisibility(View.GONE);
									img_05.setVisibility(View.GONE);
								} else if (bean.getGrade().equals("3")) {
									img_01.setVisibility(View.GONE);
									img_02.setVisibility(View.GONE);
									img_03.setVisibility(View.VISIBLE);
									img_04.setVisibility(View.GONE);
									img_05.setVisibility(View.GONE);
								} else if (bean.getGrade().equals("4")
										|| bean.getGrade().equals("5")) {
									img_01.setVisibility(View.GONE);
									img_02.setVisibility(View.GONE);
									img_03.setVisibility(View.GONE);
									img_04.setVisibility(View.VISIBLE);
									img_05.setVisibility(View.GONE);
								} else if (bean.getGrade().equals("6")
										|| bean.getGrade().equals("7")) {
									img_01.setVisibility(View.GONE);
									img_02.setVisibility(View.GONE);
									img_03.setVisibility(View.GONE);
									img_04.setVisibility(View.GONE);
									img_05.setVisibility(View.VISIBLE);
								}

								// A null or empty avatar URL shows the default drawable. Otherwise
								// AQuery loads the URL into the view found by id, with memory and
								// file caching on.
								if (bean.getUser_img() == null
										|| bean.getUser_img().equals("")) {
									userimg.setImageResource(R.drawable.user);
								} else {
									AQuery aq = new AQuery(activity);
									aq.id(R.id.img_mine_vip_msg).image(
											bean.getUser_img(), true, true, 0,
											0, null, 0, 0);
								}

								// An is_read of 0 hides the unread marker and any other value
								// shows it; the value is also cached in the application.
								int isRead = Integer
										.valueOf(bean.getIs_read());
								myapplication.setMsg_is_read(Integer
										.valueOf(bean.getIs_read()));
								if (isRead == 0) {
									imgbiaoshi.setVisibility(View.GONE);
								} else {
									imgbiaoshi.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from another screen reloads the profile.
		jsonmine();
		super.onResume();
	}

	// 点击事件对话框
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// QQ客服回话
			case R.id.message:
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";
				try {
					// Opens the chat link; when no installed app handles it,
					// ActivityNotFoundException is caught and a toast asks the user to install the
					// app.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show();
				}
				// The dialog closes whether or not the launch worked.
				adialog.dismiss();
				break;
			// 电话客服回话
			case R.id.message_two:
				// ACTION_CALL dials straight away, using the dialog's second message text as the
				// number; Android requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + adialog.getMessagetwoText()));
				startActivity(intent);
				adialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 申请商家信息
	 * 
	 */
	class InfoAsyncTask extends AsyncTask<Object, Void, Boolean> {
		String errormsg;

		// 加载框
		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(activity,"请稍候…");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			// Runs on the background thread, so only the network call and parsing happen here.
			String url = "http://www.shop-service.example/index.php?s=/Home/Appdefault/shangjiasqbanner/uid/"
					+ myapplication.getUid() + ".html";
			try {
				String result = HttpUtils.getByHttpClient(activity, url, null);
				// A null result, a code other than "1", or any exception all lead to returning
				// false.
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("error");
						errormsg = jsonObject.getString("message");
						 if (code.equals("1")) {
						initJson(result);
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
			Log.v("tag", "result:  " + result);
			// A failed fetch, or an entity that is still null, shows the failure toast. On
			// success, status "1" opens ShopMangerActivity, and "0", "2" and "3" open
			// ShopLianMengActivity. Any other status, including "" when the key is absent, opens
			// nothing and shows no toast.
			if (result && entity != null) {
				// 申请中
				if (entity.getStatus().equals("0")) {
					Intent intent = new Intent(getActivity(),
							ShopLianMengActivity.class);
					startActivity(intent);
				}
				// 已通过
				if (entity.getStatus().equals("1")) {
					Intent intent = new Intent(getActivity(),
							ShopMangerActivity.class);
					startActivity(intent);
				}
				// 未申请
				if (entity.getStatus().equals("2")) {
					Intent intent = new Intent(getActivity(),
							ShopLianMengActivity.class);
					startActivity(intent);
				}
				// 被拒绝
				if (entity.getStatus().equals("3")) {
					Intent intent = new Intent(getActivity(),
							ShopLianMengActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(activity, "请求失败，请稍候再试。", Toast.LENGTH_SHORT)
						.show();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 解析申请商家接口返回的json数据
	 * 
	 */
	private void initJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Each parse replaces the entity from the previous click.
			entity = new ShenqingEntity();
			entity.setError(jsonObject.optString("error"));
			entity.setMessage(jsonObject.optString("message"));
			JSONObject jsonObject1 = jsonObject.optJSONObject("content");
			// If "content" or its "0" entry is missing, optJSONObject returns null and the next
			// call throws NullPointerException. This catch does not take it; doInBackground's
			// catch does, and the task returns false.
			JSONObject jsonObject2 = jsonObject1.optJSONObject("0");
			entity.setId(jsonObject2.optString("id"));
			entity.setImg_id(jsonObject2.optString("img_id"));
			entity.setImgurl(jsonObject2.optString("imgurl"));
			entity.setCotent(jsonObject2.optString("content"));
			// The status comes from the "statuss" key of the content object, not from its "0"
			// entry.
			entity.setStatus(jsonObject1.optString("statuss"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
