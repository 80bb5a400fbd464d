/*
 * Static helpers that null out the decoded config field and the preferred color space on a
 * BitmapFactory.Options.
 */
package compat;

import android.graphics.BitmapFactory;

public final class BitmapOptionsHelper {
    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }
}
