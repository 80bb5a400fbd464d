package com.ai.android.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class HorizontalLayoutManager extends LinearLayoutManager {

    public HorizontalLayoutManager() {
        super(0);
    }

    /**
     * Always returns false, whatever the superclass would answer.
     */
    @Override
    public boolean e() {
        return false;
    }
}
