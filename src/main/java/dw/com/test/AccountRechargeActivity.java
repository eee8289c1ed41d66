/*
 * Top-up screen. The user enters an amount and picks a payment method from a custom AlertDialog,
 * and only the first method (payID 0) goes on to a request. jsonpay sends the amount and uid to
 * the server. When the reply's error is 1, its message is handed to PayBao together with the
 * amount. A successful payment sets the app's moni value to 1, opens CashDetailActivity and closes
 * this screen. The LoadingDialog is shown in the click handler before the request and dismissed in
 * both onError and onResponse.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.dialog.AlertDialog;
import dw.com.entity.PayEntity;
import dw.com.pay.PayBao;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

public class AccountRechargeActivity extends Activity {
	private TextView topCenter;
	private TextView text_apply;
	private EditText editPrice;

	private TextView textMoney;

	private Button btnTopup;

	private AlertDialog adialog;

	/**
	 * Kept as a field because the PayBao call inside jsonpay's callback reuses the amount typed at
	 * submit time.
	 */
	private String price;

	private Myapplication myapplication;

	private LoadingDialog dialog;
	private String payWay;

	private Activity activity;

	/**
	 * Index of the chosen dialog row, from 0 to 3. It starts at 0, so before any choice only the
	 * text_apply label comparison stops the click from sending a request.
	 */
	private int payID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_recharge);

		activity = AccountRechargeActivity.this;

		myapplication = (Myapplication) getApplicationContext();

		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.account_recharge);

		findViewById(R.id.top_Right).setVisibility(View.GONE);
		findViewById(R.id.relative_apply).setOnClickListener(Onclick);
		text_apply = (TextView) findViewById(R.id.text_apply);

		editPrice = (EditText) findViewById(R.id.edit_price);

		btnTopup = (Button) findViewById(R.id.btn_topups);
		btnTopup.setOnClickListener(Onclick);

		textMoney = (TextView) findViewById(R.id.text_topup_money);
		// Shows the balance held by Myapplication when the screen opens. It is not refreshed here,
		// because the screen finishes after a successful payment.
		textMoney.setText(myapplication.getMoney());
	}

	// 监听方法
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.top_back:
				finish();
				break;
			// 选择支付方式
			case R.id.relative_apply:
				// A new dialog is built on every tap. The second listener reads its texts and
				// dismisses it, so adialog must refer to the dialog whose row was clicked.
				adialog = new AlertDialog(AccountRechargeActivity.this);
				adialog.setTitle(R.string.choose_apply);
				adialog.setMessage(R.string.alipays);
				adialog.setMessageOnclick(onClickListener);
				break;
			// 充值
			case R.id.btn_topups:
				price = editPrice.getText().toString();
				payWay = text_apply.getText().toString();
				// Only emptiness is checked here. For example, amount "50" with the first method
				// chosen reaches jsonpay("50"), while any other method only shows the
				// not-yet-available toast.
				if (price.equals("")) {
					Toast.makeText(activity, "请输入充值金额", Toast.LENGTH_SHORT)
							.show();
				} else if (payWay.equals("请选择支付方式")) {
					Toast.makeText(activity, "请选择支付方式", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (payID == 0) {
						// Shown here rather than in an onBefore callback, which is why both
						// callbacks below dismiss it.
						dialog = new LoadingDialog(activity, "请稍等");
						dialog.show();
						jsonpay(price);
					} else {
						Toast.makeText(activity, "暂未开通", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			default:
				break;

			}

		}
	};

	// 点击监听
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// 点击支付方式
			case R.id.message:
				payID = 0;
				text_apply.setText(adialog.getMessageViewText());
				adialog.dismiss();
				break;
			// Rows two to four still set the label and payID, so a later submit takes the payID !=
			// 0 branch and is refused.
			case R.id.message_two:
				payID = 1;
				Toast.makeText(AccountRechargeActivity.this, "暂未开通",
						Toast.LENGTH_SHORT).show();
				text_apply.setText(adialog.getMessagetwoText());
				adialog.dismiss();
				break;
			case R.id.message_three:
				payID = 2;
				Toast.makeText(AccountRechargeActivity.this, "暂未开通",
						Toast.LENGTH_SHORT).show();
				text_apply.setText(adialog.getMessageThreeText());
				adialog.dismiss();
				break;
			case R.id.message_four:
				payID = 3;
				Toast.makeText(AccountRechargeActivity.this, "暂未开通",
						Toast.LENGTH_SHORT).show();
				text_apply.setText(adialog.getMessageFourText());
				adialog.dismiss();
				break;

			default:
				break;
			}

		}
	};

	private void jsonpay(String jine) {
		// Amount and uid both go into the URL path. For example, amount 50 yields
		// .../jine/50/uid/<uid>.html.
		String url = 
				"http://www.app-server.example/index.php?s=/Home/Kq/app/jine/"
				+ jine + "/uid/" + myapplication.getUid()
				+ ".html";
		OkHttpUtils.get().url(url).build().execute(new Callback<PayEntity>() {

			@Override
			public PayEntity parseNetworkResponse(Response response)
					throws Exception {
				return new Gson().fromJson(response.body().string(), PayEntity.class);
			}

			@Override
			public void onError(Call call, Exception e) {
				dialog.dismiss();
				ConfigErrorInfo.getError(activity, e);
			}

			@Override
			public void onResponse(PayEntity response) {
				dialog.dismiss();
				// Here error is compared as an int. On 1, message becomes PayBao's fourth
				// argument; otherwise the server's content text is shown.
				if (response.getError() == 1) {
					new PayBao(activity).pay("支付钱包充值", "支付钱包充值", price,
							response.getMessage(), new PayBao.OnBaoLisener() {

								@Override
								public void success(String result) {
									// Sets the app-wide moni value to 1 before opening the detail
									// screen.
									myapplication.setMoni(1);
									Intent intent = new Intent(activity,
											CashDetailActivity.class);
									startActivity(intent);
									finish();
								}

								@Override
								public void faile(String result) {
									// A failed payment is only logged, and the screen stays open.
									Log.e("tag", "faile   " + result);
								}
							});
				} else {
					Toast.makeText(activity, response.getContent(),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
