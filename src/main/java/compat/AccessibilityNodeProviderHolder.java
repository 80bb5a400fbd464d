/*
 * Wraps a platform AccessibilityNodeProvider in a field typed as Object.
 */
package compat;

import android.view.accessibility.AccessibilityNodeProvider;

public final class AccessibilityNodeProviderHolder {
    public final Object provider;

    public AccessibilityNodeProviderHolder(AccessibilityNodeProvider provider) {
        this.provider = provider;
    }
}
