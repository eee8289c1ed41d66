/*
 * Fetches the current user's referral summary from the server and shows the nickname and five
 * member counts; each count row opens a list screen for its kind. onCreate starts the request
 * through jsonmytgmanger, and the callback maps the body with Gson and writes into the text views
 * that initView looks up. A timeout or refused connection gives a toast, and an unknown host shows
 * a no-network panel. A successful response hides that panel and keeps the content in bean for the
 * manager screen.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.TGMangerEntity;
import dw.com.util.Untils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TGMangerActivity extends Activity {
	private Myapplication application;
	private TextView topCenter,person,vip,bovip,goldvip,shoper,agent;
	/**
	 * Holds the content of the last successful response; it stays null until one arrives and is
	 * sent as the extra for the manager screen.
	 */
	private TGMangerEntity.ContentBean bean;
	View.OnClickListener Onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.top_back:
				TGMangerActivity.this.finish();
				break;
			case R.id.relative_tuijian_manger:
				Intent intent = new Intent(TGMangerActivity.this,TuijianManActivity.class);
				// Before a successful response bean is still null, so the extra then carries no
				// data.
				intent.putExtra("bean", bean);
				startActivity(intent);
				break;
			case R.id.btn_want_tuijian:
				Intent intent1 = new Intent(TGMangerActivity.this,TuijianWantActivity.class);
				startActivity(intent1);
				break;
			case R.id.linear_common:
				// Each count row opens the same list screen with a type extra from "1" to "5", in
				// the order common, platinum, golden, shoper and agent.
				Intent intent2 = new Intent(TGMangerActivity.this,TuiJianVipActivity.class);
				intent2.putExtra("type", "1");
				startActivity(intent2);
				break;
			case R.id.linear_platinum:
				Intent intent3 = new Intent(TGMangerActivity.this,TuiJianVipActivity.class);
				intent3.putExtra("type", "2");
				startActivity(intent3);
				break;
			case R.id.linear_golden:
				Intent intent4 = new Intent(TGMangerActivity.this,TuiJianVipActivity.class);
				intent4.putExtra("type", "3");
				startActivity(intent4);
				break;
			case R.id.relative_shoper:
				Intent intent5 = new Intent(TGMangerActivity.this,TuiJianVipActivity.class);
				intent5.putExtra("type", "4");
				startActivity(intent5);
				break;
			case R.id.relative_agent:
				Intent intent6 = new Intent(TGMangerActivity.this,TuiJianVipActivity.class);
				intent6.putExtra("type", "5");
				startActivity(intent6);
				break;
			case R.id.linear_nowifi:
				jsonmytgmanger();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuiguang_manger);
		application = (Myapplication) getApplication();
		// The request goes out before initView assigns the text views, so onResponse depends on
		// being called after onCreate finishes.
		jsonmytgmanger();
		initView();
	}
	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView)findViewById(R.id.top_Center);
		topCenter.setText(R.string.tuiguang_detail);
		findViewById(R.id.top_Right).setVisibility(View.GONE);
		findViewById(R.id.relative_tuijian_manger).setOnClickListener(Onclick);
		findViewById(R.id.linear_common).setOnClickListener(Onclick);
		findViewById(R.id.linear_platinum).setOnClickListener(Onclick);
		findViewById(R.id.linear_golden).setOnClickListener(Onclick);
		findViewById(R.id.relative_shoper).setOnClickListener(Onclick);
		findViewById(R.id.relative_agent).setOnClickListener(Onclick);
		findViewById(R.id.btn_want_tuijian).setOnClickListener(Onclick);
		person = (TextView)findViewById(R.id.text_tgm_person);
		vip = (TextView)findViewById(R.id.text_tgm_vip);
		bovip = (TextView)findViewById(R.id.text_tgm_bovip);
		goldvip = (TextView)findViewById(R.id.text_tgm_goldvip);
		shoper = (TextView)findViewById(R.id.text_tgm_shop);
		agent = (TextView)findViewById(R.id.text_tgm_agent);
	}
	private void jsonmytgmanger() {
		String url="http://www.shop-server.example/index.php?s=/Home/Appdefault/myextendment/uid/"+application.getUid()+".html";
		 OkHttpUtils.get().url(url).build().execute(new Callback<TGMangerEntity>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public TGMangerEntity parseNetworkResponse(Response response)
					throws Exception {
				// A response body string can be read only once, so it is parsed here straight into
				// the entity.
				return new Gson().fromJson(response.body().string(), TGMangerEntity.class);
			}

			@Override
			public void onError(Call call, Exception e) {
				if (e instanceof SocketTimeoutException)
		        {
					Toast.makeText(TGMangerActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
		        } else if (e instanceof ConnectException)
		        {
		        	Toast.makeText(TGMangerActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
		        } else if(e instanceof UnknownHostException){
		        	// Untils.nowifi is given Onclick, so tapping the panel reaches the
		        	// linear_nowifi case and sends the request again.
		        	Untils.nowifi(TGMangerActivity.this, R.id.linear_nowifi, Onclick);
		        } 
		        else
		        {
		        	// Any other error is only logged, and the screen stays as it was.
		        	Log.e("error", e.toString());
		        }
			}

			@Override
			public void onResponse(TGMangerEntity response) {
				Untils.nowifigone(TGMangerActivity.this, R.id.linear_nowifi);
				// Only an error field of "1" fills the screen; any other value leaves the views
				// unchanged.
				if(response.getError().equals("1")){
					if(response.getContent() != null){
						bean =response.getContent();
						person.setText(bean.getNickname());
						// Counts are appended to an empty string so setText gets a CharSequence,
						// because passing the int alone would pick the resource-id overload.
						vip.setText(bean.getPtusernum()+"");
						bovip.setText(bean.getJkusernum()+"");
						goldvip.setText(bean.getZkusernum()+"");
						shoper.setText(bean.getSjusernum()+"");
						agent.setText(bean.getDyusernum()+"");
					}
				}
			}
		});
	}

}
