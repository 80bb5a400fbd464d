/*
 * Pricing response holding a list of payment channels under pay_channels and a list of prices
 * under prices; either list is null if its key is missing.
 */
package com.ai.android.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ApiResponsePricingData {
    @SerializedName("pay_channels")
    private List<PayChannel> payChannels;
    private List<Price> prices;

    public List<PayChannel> getPayChannels() {
        return payChannels;
    }
    public List<Price> getPrices() {
        return prices;
    }

    public void setPayChannels(List<PayChannel> payChannels) {
        this.payChannels = payChannels;
    }
    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }
}
