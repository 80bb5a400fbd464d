/*
 * Static setters that forward a title, subtitle, description and icon bitmap onto a
 * MediaDescription.Builder, plus a factory for accessibility collection info with the given row
 * and column counts.
 */
package compat;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.view.accessibility.AccessibilityNodeInfo;

public final class MediaDescriptionHelper {
    public static void setTitle(MediaDescription.Builder builder, CharSequence value) {
        builder.setTitle(value);
    }

    public static void setSubtitle(MediaDescription.Builder builder, CharSequence value) {
        builder.setSubtitle(value);
    }

    /**
     * The collection is always reported as non-hierarchical, with no selection allowed.
     */
    public static AccessibilityNodeInfo.CollectionInfo obtainCollectionInfo(int rowCount, int columnCount) {
        return AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_NONE);
    }

    public static void setIconBitmap(MediaDescription.Builder builder, Bitmap value) {
        builder.setIconBitmap(value);
    }

    public static void setDescription(MediaDescription.Builder builder, CharSequence value) {
        builder.setDescription(value);
    }
}
