/*
 * Order creation response: the trade number, the channel code, and one field for each payment
 * payload kind, each mapped from a JSON key spelled like the matching PayChannelCode constant. Any
 * payload field whose key is absent stays null, so each getter must be null-checked before use.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiResponseCreateOrderData {
    @SerializedName("AlipayApp")
    private AlipayApp alipayApp;
    /**
     * AlipayH5, AlipayH5Agent, WeixinH5 and WeixinH5Agent share the PayH5 type; only AlipayApp has
     * its own type.
     */
    @SerializedName("AlipayH5")
    private PayH5 alipayH5;
    @SerializedName("AlipayH5Agent")
    private PayH5 alipayH5Agent;
    @SerializedName("out_trade_no")
    private String outTradeNo;
    /**
     * Gson turns the JSON string into a PayChannelCode by constant name; a string that names no
     * constant yields null rather than an error.
     */
    @SerializedName("pay_channel_code")
    private PayChannelCode payChannelCode;
    @SerializedName("WeixinH5")
    private PayH5 weixinH5;
    @SerializedName("WeixinH5Agent")
    private PayH5 weixinH5Agent;

    public AlipayApp getAlipayApp() {
        return alipayApp;
    }
    public PayH5 getAlipayH5() {
        return alipayH5;
    }
    public PayH5 getAlipayH5Agent() {
        return alipayH5Agent;
    }
    public String getOutTradeNo() {
        return outTradeNo;
    }
    public PayChannelCode getPayChannelCode() {
        return payChannelCode;
    }
    public PayH5 getWeixinH5() {
        return weixinH5;
    }
    public PayH5 getWeixinH5Agent() {
        return weixinH5Agent;
    }

    public void setAlipayApp(AlipayApp alipayApp) {
        this.alipayApp = alipayApp;
    }
    public void setAlipayH5(PayH5 alipayH5) {
        this.alipayH5 = alipayH5;
    }
    public void setAlipayH5Agent(PayH5 alipayH5Agent) {
        this.alipayH5Agent = alipayH5Agent;
    }
    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
    public void setPayChannelCode(PayChannelCode payChannelCode) {
        this.payChannelCode = payChannelCode;
    }
    public void setWeixinH5(PayH5 weixinH5) {
        this.weixinH5 = weixinH5;
    }
    public void setWeixinH5Agent(PayH5 weixinH5Agent) {
        this.weixinH5Agent = weixinH5Agent;
    }
}
