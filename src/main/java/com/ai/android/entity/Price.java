/*
 * Gson-filled price option. amount and id are boxed and stay null when absent, while the primitive
 * isDefault falls back to false when is_default is missing.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class Price {
    private Double amount;
    private String desc;
    private Integer id;
    @SerializedName("is_default")
    private boolean isDefault;
    private String name;
    /**
     * A sale label such as a discount; null or empty hides it.
     */
    private String sale;

    public Double getAmount() {
        return amount;
    }
    public String getDesc() {
        return desc;
    }
    public Integer getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getSale() {
        return sale;
    }
    public boolean isDefault() {
        return isDefault;
    }
}
