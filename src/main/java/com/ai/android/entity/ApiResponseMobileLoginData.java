/*
 * Login response data whose user object Gson maps into a UserInfo, read-only afterwards.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiResponseMobileLoginData {
    @SerializedName("user")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
