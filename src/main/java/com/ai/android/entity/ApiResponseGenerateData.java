/*
 * Response data exposing one URL string, deserialized from the JSON key stream_url.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiResponseGenerateData {
    @SerializedName("stream_url")
    private String streamUrl;

    public String getStreamUrl() {
        return streamUrl;
    }
}
