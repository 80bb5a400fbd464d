/*
 * Spacer view whose height equals the system status bar, so content laid out below it clears that
 * bar.
 */
package com.ai.android.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NotchView extends View {

    private final int statusBarHeight;

    @SuppressLint({"InternalInsetResource", "DiscouragedApi"})
    public NotchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looks up the platform status_bar_height dimen by name; an id of 0 means it was not
        // found, and the height then falls back to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes whatever width the parent offers and ignores the height spec entirely.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
    }
}
