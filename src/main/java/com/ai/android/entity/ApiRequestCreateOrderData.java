/*
 * Request body for creating an order; Gson writes the two ids under the snake_case keys
 * pay_channel_id and price_id.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiRequestCreateOrderData {
    @SerializedName("pay_channel_id")
    private Integer payChannelId;
    @SerializedName("price_id")
    private Integer priceId;

    /**
     * Arguments come price first, then channel, the reverse of the field order; both are Integer,
     * so swapped arguments still compile.
     */
    public ApiRequestCreateOrderData(Integer priceId, Integer payChannelId) {
        this.priceId = priceId;
        this.payChannelId = payChannelId;
    }

    public Integer getPayChannelId() {
        return payChannelId;
    }
    public Integer getPriceId() {
        return priceId;
    }
    public void setPayChannelId(Integer payChannelId) {
        this.payChannelId = payChannelId;
    }
    public void setPriceId(Integer priceId) {
        this.priceId = priceId;
    }
}
