/*
 * Login request body; with no @SerializedName, Gson writes the fields under their Java names,
 * mobile and code.
 */
package com.ai.android.entity;

public class ApiRequestMobileLoginData {
    private String code;
    private String mobile;

    /**
     * The mobile comes first and the code second. Both are Strings, so passing them swapped still
     * compiles.
     */
    public ApiRequestMobileLoginData(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
