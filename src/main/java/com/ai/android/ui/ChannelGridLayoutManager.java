package com.ai.android.ui;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Two-column GridLayoutManager whose e() always returns false.
 */
public final class ChannelGridLayoutManager extends GridLayoutManager {
    public ChannelGridLayoutManager() {
        super(2);
    }

    @Override
    public boolean e() {
        return false;
    }
}
