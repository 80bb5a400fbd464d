/*
 * Request body pairing a creation id with a map of string parameters, written by Gson as
 * creation_id and params.
 */
package com.ai.android.entity;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class ApiRequestGenerateData {
    @SerializedName("creation_id")
    private Integer creationId;
    @SerializedName("params")
    private Map<String, String> params;

    /**
     * The map is stored by reference, so later changes by the caller show up when the request is
     * serialized; a null map leaves params null, and default Gson settings then omit the key.
     */
    public ApiRequestGenerateData(Integer creationId, Map<String, String> params) {
        this.creationId = creationId;
        this.params = params;
    }

    public Integer getCreationId() {
        return creationId;
    }
    public Map<String, String> getParams() {
        return params;
    }

    public void setCreationId(Integer creationId) {
        this.creationId = creationId;
    }
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
