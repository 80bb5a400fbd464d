/*
 * Lays items out like a default LinearLayoutManager, which is vertical, but reports that it cannot
 * scroll vertically.
 */
package com.ai.android.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class HorizontalLayoutManager extends LinearLayoutManager {

    public HorizontalLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
