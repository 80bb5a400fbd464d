/*
 * Request body that Gson serializes as a single creation_id field; by default Gson omits a null
 * id.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiRequestCreationData {
    @SerializedName("creation_id")
    private Integer creationId;

    public ApiRequestCreationData(Integer creationId) {
        this.creationId = creationId;
    }
}
