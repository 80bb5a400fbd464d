/*
 * Lays out RecyclerView items in a fixed two-column grid; the pricing screen uses it for payment
 * channels.
 */
package com.ai.android.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Two-column GridLayoutManager whose canScrollVertically() always returns false.
 */
public final class ChannelGridLayoutManager extends GridLayoutManager {
    public ChannelGridLayoutManager(Context context) {
        // The span count of 2 has to match the column count given to GridColumnSpacingDecoration
        // in PricingActivity.
        super(context, 2);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
