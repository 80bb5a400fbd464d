/*
 * Sets EditorInfo's initial surrounding text from the whole source text, starting at offset 0.
 */
package compat;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoHelper {
    public static void setInitialSurroundingText(EditorInfo info, CharSequence sourceText) {
        info.setInitialSurroundingSubText(sourceText, 0);
    }
}
