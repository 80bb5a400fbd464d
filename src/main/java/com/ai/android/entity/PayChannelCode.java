/*
 * Payment channel codes; Gson matches JSON strings against these constant names exactly.
 */
package com.ai.android.entity;

public enum PayChannelCode {
    AlipayH5,
    AlipayH5Agent,
    AlipayApp,
    WeixinH5,
    WeixinH5Agent,
    WeixinApp
}
