/*
 * Static pass-throughs that read and write the maximum horizontal and vertical scroll values on an
 * AccessibilityRecord, with no checks or conversion of the values.
 */
package compat;

import android.view.accessibility.AccessibilityRecord;

public final class AccessibilityRecordHelper {
    public static int getMaxScrollX(AccessibilityRecord record) {
        return record.getMaxScrollX();
    }

    public static int getMaxScrollY(AccessibilityRecord record) {
        return record.getMaxScrollY();
    }

    public static void setMaxScrollX(AccessibilityRecord record, int value) {
        record.setMaxScrollX(value);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int value) {
        record.setMaxScrollY(value);
    }
}
