// Stand-in for the Alipay SDK (billing, not used here): no payment is made; payV2 always answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's result code for a failed order; "9000" (success) is never returned. */
    public static final String RESULT_NOT_PAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_NOT_PAID);
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build");
        return result;
    }
}
