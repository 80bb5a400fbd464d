package com.ai.android.entity;

import v3.b_2;

public class ApiRequestCreateOrderData {
    @b_2("pay_channel_id")
    private Integer payChannelId;
    @b_2("price_id")
    private Integer priceId;

    /**
     * Arguments come in the order price, then channel, which is the reverse of the field order.
     * Both are Integer, so swapping them still compiles.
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
