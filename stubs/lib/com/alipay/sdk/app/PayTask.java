// Billing stand-in for the Alipay SDK: every payment ends unpaid (6001, user cancelled) (stubs/lib).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and isShowPayLoading are ignored.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户取消" : "") + "};result={}";
    }

    // for tests only
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }
}
