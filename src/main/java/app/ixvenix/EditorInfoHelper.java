/*
 * Writes an editor's text around the cursor and its selection bounds into EditorInfo extras, under
 * the key strings androidx EditorInfoCompat uses, so an IME that reads those keys finds them.
 */
package app.ixvenix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

/**
 * Puts the surrounding text and selection of an editor into the extras of its
 * {@link android.view.inputmethod.EditorInfo}.
 */
@SuppressLint("PrivateConstructorForUtilityClass")
public final class EditorInfoHelper {

    public static final String[] EMPTY_STRINGS = new String[0];

    public static void putSurroundingText(EditorInfo editorInfo, CharSequence surroundingText,
                                          int selectionStart, int selectionEnd) {
        // Creates the extras bundle when it is absent so the puts below have a target; any
        // existing extras are kept.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // The text is copied into a new builder, so later edits in the editor do not change the
        // stored copy; null text is stored as null.
        final SpannableStringBuilder ssb = surroundingText != null
                ? new SpannableStringBuilder(surroundingText) : null;
        editorInfo.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                ssb
        );
        editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                selectionStart
        );
        editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                selectionEnd
        );
    }
}
