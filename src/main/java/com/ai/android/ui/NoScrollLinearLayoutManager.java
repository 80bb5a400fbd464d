package com.ai.android.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Horizontal LinearLayoutManager whose e() always returns false.
 */
public final class NoScrollLinearLayoutManager extends LinearLayoutManager {
    public NoScrollLinearLayoutManager() {
        super(HORIZONTAL);
    }

    @Override
    public boolean e() {
        return false;
    }
}
