package com.ai.android.entity;

import v3.b_2;

public class ApiResponseCheckPayData {
    /**
     * This is a primitive, so when no value is set it reads as false, meaning unpaid.
     */
    @b_2("is_paid")
    private boolean isPaid;

    public boolean isPaid() {
        return isPaid;
    }
    public void setPaid(boolean paid) {
        isPaid = paid;
    }
}
