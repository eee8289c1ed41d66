/*
 * Runs an Alipay PayTask on a new thread, because the call blocks until payment ends. It then
 * reports the raw result string to an OnBaoLisener on the main thread. Only orderInfo goes to the
 * SDK; subject, body and price are just logged.
 */
package dw.com.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

/*
* 支付宝支付
* */
public class PayBao {
    private Activity activity;

    public PayBao(Activity activity) {
        this.activity = activity;
    }

    public void pay(String subject, String body, String price, final String orderInfo, final OnBaoLisener l) {
        Log.i("pay", subject + " " + body + " " + price);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                int i = result.indexOf("resultStatus={");
                // Success requires the text right after the 14-character "resultStatus={" to be
                // 9000}. For example, "resultStatus={9000};memo={}" gives i = 0 and paid = true,
                // while any other status or a missing key calls faile.
                final boolean paid = i >= 0 && result.startsWith("9000}", i + 14);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            l.success(result);
                        } else {
                            l.faile(result);
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnBaoLisener {
        void success(String result);

        void faile(String result);
    }
}
