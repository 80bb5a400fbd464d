package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which no reachable registry serves. It is a billing
 * stand-in: it never takes a payment, and payV2 always answers as if the user cancelled (status
 * 6001), so the order stays unpaid.
 */
public class PayTask {

    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers the keys the real SDK answers: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        // Ignores orderInfo and shows nothing; the real payV2 runs Alipay's payment flow for that
        // order.
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available here; the order was not paid");
        return result;
    }
}
