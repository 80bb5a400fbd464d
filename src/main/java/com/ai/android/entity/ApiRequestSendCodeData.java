/*
 * Request body carrying only the phone number, serialized under the key mobile.
 */
package com.ai.android.entity;

public class ApiRequestSendCodeData {
    private String mobile;

    public ApiRequestSendCodeData(String mobile) {
        this.mobile = mobile;
    }
}
