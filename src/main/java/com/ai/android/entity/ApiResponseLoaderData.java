/*
 * Startup response holding the device tokens under device, the example question strings, and the
 * user record under user. Each part stays null when its key is absent.
 */
package com.ai.android.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ApiResponseLoaderData {
    @SerializedName("device")
    private DeviceInfo deviceInfo;
    /**
     * A JSON array of strings; an empty array gives an empty list, while a missing key gives null.
     */
    @SerializedName("example_questions")
    private List<String> exampleQuestions;
    @SerializedName("user")
    private UserInfo userInfo;

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }
    public List<String> getExampleQuestions() {
        return exampleQuestions;
    }
    public UserInfo getUserInfo() {
        return this.userInfo;
    }
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    public void setExampleQuestions(List<String> exampleQuestions) {
        this.exampleQuestions = exampleQuestions;
    }
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
