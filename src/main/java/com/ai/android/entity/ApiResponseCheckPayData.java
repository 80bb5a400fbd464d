/*
 * Payment status response; is_paid maps to a primitive boolean, so a missing key reads as false.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiResponseCheckPayData {
    @SerializedName("is_paid")
    private boolean isPaid;

    public boolean isPaid() {
        return isPaid;
    }
    public void setPaid(boolean paid) {
        isPaid = paid;
    }
}
