/*
 * Fetches the full shop list without any category or location and toasts the response's error
 * field. The about layout is reused with its title set.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.entity.ShopListEntity;
import dw.com.util.ConfigErrorInfo;

import okhttp3.Call;
import okhttp3.Response;

public class ShopListActivity extends Activity {
	private TextView topCenter;
	private TextView text_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// The request starts before initView, so its result is handled by the callback after the
		// views are set up.
		jsonshoplist();
		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.about);
		findViewById(R.id.top_Right).setVisibility(View.GONE);

	}

	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			}
		}

	};

	/**
	 * 加载商家列表
	 */
	private void jsonshoplist() {
		OkHttpUtils
				.get()
				.url("http://www.shop-api.example/index.php?s=/Home/Appdefault/saerch_shuser.html")
				.build().execute(new Callback<ShopListEntity>() {

					@Override
					public ShopListEntity parseNetworkResponse(Response response)
							throws Exception {
						// The body is mapped straight onto ShopListEntity with Gson.
						return new Gson().fromJson(response.body().string(), ShopListEntity.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						// Error messages are left to ConfigErrorInfo.
						ConfigErrorInfo.getError(ShopListActivity.this, e);
					}

					// Only the error code is shown, and the shop content is not used.
					@Override
					public void onResponse(ShopListEntity entity) {
						// 成功
						Toast.makeText(ShopListActivity.this, "success " + entity.getError(), Toast.LENGTH_SHORT).show();
					}

				});
	}

}
