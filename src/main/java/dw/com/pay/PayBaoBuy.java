/*
 * PayBao subclass for buying scores; it adds nothing to the payment flow.
 */
package dw.com.pay;

import android.app.Activity;

/*
* 支付宝支付（购买积分）
* */
public class PayBaoBuy extends PayBao {

    public PayBaoBuy(Activity activity) {
        super(activity);
    }
}
