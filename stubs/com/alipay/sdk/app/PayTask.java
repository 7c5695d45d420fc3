// Stand-in for the Alipay payment SDK's PayTask (a billing service, not served here): it reaches no
// payment service, so every order stays unpaid and payV2 answers resultStatus 6001 (cancelled by the
// user). Only a test's own call to setNextResultStatus gives the next payment another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID = "6001";
    private static String nextResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once here; Alipay's payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus;
            nextResultStatus = UNPAID;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "用户中途取消" : "");
        return result;
    }

    /**
     * For tests only: the resultStatus the next payV2 answers.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}
