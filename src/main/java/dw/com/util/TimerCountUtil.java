/*
 * Runs a countdown on a button. Each tick blocks clicks, shows the seconds left and paints the
 * label white, and finishing restores the plain label and clickability. The caller creates the
 * timer and must call start().
 */
package dw.com.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import dw.com.test.R;

/**
 * 按钮倒计时，计时期间按钮不可点击
 */
public class TimerCountUtil extends CountDownTimer {
	private Activity mActivity;
	private Button btn;

	public TimerCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.mActivity = activity;
		this.btn = btn;
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		// Clicks are blocked again on every tick, so the button stays disabled for the whole
		// countdown.
		btn.setClickable(false);
		// Integer division truncates, so 59400 ms left shows 重发(59).
		btn.setText("重发(" + millisUntilFinished / 1000 + ")");
		// 设置按钮的背景图片
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_login_blue_bg));
		Spannable span = new SpannableString(btn.getText().toString());// 获取按钮的文字
		// The span from 0 to 2 covers the two leading characters, which the label always has
		// because it starts with 重发.
		span.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体颜色
		btn.setText(span);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		btn.setText("重发");
		btn.setClickable(true);
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_login_blue_bg));
	}
}
