/*
 * Unrelated platform pass-throughs: reads the battery charge counter, builds accessibility
 * collection item info, and sets an icon Uri, extras and a media id on a MediaDescription.Builder.
 */
package compat;

import android.media.MediaDescription;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class PlatformApiHelper {
    public static long getChargeCounter(BatteryManager batteryManager) {
        // The value is returned exactly as BatteryManager reports it, with no unit conversion.
        return batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo obtainCollectionItem(
            int rowIndex, int rowSpan,
            int columnIndex, int columnSpan
    ) {
        // Both trailing flags are false, so the item is never marked as a heading or as selected.
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex, rowSpan,
                columnIndex, columnSpan,
                false, false
        );
    }

    public static void setIconUri(MediaDescription.Builder builder, Uri value) {
        builder.setIconUri(value);
    }

    public static void setExtras(MediaDescription.Builder builder, Bundle value) {
        builder.setExtras(value);
    }

    public static void setMediaId(MediaDescription.Builder builder, String value) {
        builder.setMediaId(value);
    }
}
