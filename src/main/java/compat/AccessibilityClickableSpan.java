/*
 * A clickable text span that, when clicked, asks its owning accessibility node to perform the
 * stored action, passing its own span id as an argument.
 */
package compat;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final AccessibilityNodeInfoCompat owner;
    public final int spanId;
    public final int actionId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat owner, int actionId) {
        this.spanId = spanId;
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        // Each click builds a new Bundle holding only the span id under a fixed key.
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        owner.performAction(actionId, arguments);
    }
}
