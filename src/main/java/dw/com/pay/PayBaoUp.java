/*
 * PayBao subclass for member upgrades; it adds nothing to the payment flow.
 */
package dw.com.pay;

import android.app.Activity;

/*
* 支付宝支付（会员升级）
* */
public class PayBaoUp extends PayBao {

    public PayBaoUp(Activity activity) {
        super(activity);
    }
}
