/*
 * Cash-account screen with one click listener for all taps. Back finishes the screen, the right
 * header button opens CashDetailActivity, and the two buttons open AccountRechargeActivity and
 * DepositActivity.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AccountCashActivity extends Activity {
	private TextView topCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rich_cash);
		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.cash_accounts);
		// The right header button stays visible on this screen and leads to the cash detail page.
		findViewById(R.id.top_Right).setOnClickListener(Onclick);
		findViewById(R.id.btn_cash_rechange).setOnClickListener(Onclick);
		findViewById(R.id.btn_cash_push_cash).setOnClickListener(Onclick);
	}

	// 点击监听
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 左返回
			case R.id.top_back:
				finish();
				break;
			// 右详情
			case R.id.top_Right:
				Intent intent = new Intent(AccountCashActivity.this,
						CashDetailActivity.class);
				// This screen is not finished, so pressing back on the opened page returns here.
				startActivity(intent);
				break;
			// 界面跳转
			// 充值
			case R.id.btn_cash_rechange:
				Intent intent1 = new Intent(AccountCashActivity.this,
						AccountRechargeActivity.class);
				startActivity(intent1);
				break;
			// 提现
			case R.id.btn_cash_push_cash:
				Intent intent2 = new Intent(AccountCashActivity.this,
						DepositActivity.class);
				startActivity(intent2);
				break;

			default:
				break;
			}

		}
	};
}
