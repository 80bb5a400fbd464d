/*
 * Gson-mapped order holding a single string read from the JSON key order_string and exposed
 * read-only.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An Alipay app order: the signed order string handed to the Alipay SDK's PayTask.payV2.
 */
public class AlipayApp {
    @SerializedName("order_string")
    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
