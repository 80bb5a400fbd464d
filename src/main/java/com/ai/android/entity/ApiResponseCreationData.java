/*
 * Detailed creation response: it inherits the id, name, colour and image fields from Creation,
 * which Gson also fills, and adds a description and the list of input fields read from the fields
 * key.
 */
package com.ai.android.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ApiResponseCreationData extends Creation {
    private String desc;
    @SerializedName("fields")
    private List<InputField> inputFields;

    public String getDesc() {
        return desc;
    }
    public List<InputField> getInputFields() {
        return inputFields;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setInputFields(List<InputField> inputFields) {
        this.inputFields = inputFields;
    }
}
