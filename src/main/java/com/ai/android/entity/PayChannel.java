/*
 * Gson-filled payment channel. is_default maps to a primitive, so a missing key reads as false,
 * and Gson turns an unrecognized code string into a null enum.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class PayChannel {
    private PayChannelCode code;
    private Integer id;
    @SerializedName("is_default")
    private boolean isDefault;
    private String name;

    public PayChannelCode getCode() {
        return code;
    }
    public Integer getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public boolean isDefault() {
        return isDefault;
    }
}
