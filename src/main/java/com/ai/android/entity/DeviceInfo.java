/*
 * Pair of token strings from the device part of the loader response, keyed token and aliyun_token.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("aliyun_token")
    private String aliyunToken;
    private String token;

    /**
     * With no no-argument constructor, Gson skips this one when deserializing and sets the fields
     * directly.
     */
    public DeviceInfo(String token, String aliyunToken) {
        this.token = token;
        this.aliyunToken = aliyunToken;
    }

    public String getAliyunToken() {
        return aliyunToken;
    }
    public String getToken() {
        return this.token;
    }

    public void setAliyunToken(String aliyunToken) {
        this.aliyunToken = aliyunToken;
    }
    public void setToken(String token) {
        this.token = token;
    }
}
