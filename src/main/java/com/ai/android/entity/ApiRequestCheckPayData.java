/*
 * Request body that Gson serializes as a single out_trade_no field, fixed at construction.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiRequestCheckPayData {
    @SerializedName("out_trade_no")
    private String outTradeNo;

    public ApiRequestCheckPayData(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
