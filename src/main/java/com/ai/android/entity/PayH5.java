/*
 * Read-only holder of the payment page URL, deserialized from the key pay_url.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An H5 order: the page that takes the payment.
 */
public class PayH5 {
    @SerializedName("pay_url")
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
