/*
 * Gives a RecyclerView a LinearLayoutManager that never scrolls vertically.
 */
package com.ai.android.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Horizontal LinearLayoutManager whose canScrollVertically() always returns false.
 */
public final class NoScrollLinearLayoutManager extends LinearLayoutManager {
    public NoScrollLinearLayoutManager(Context context) {
        // The orientation stays at LinearLayoutManager's default; PricingActivity sets it to
        // horizontal after construction.
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
