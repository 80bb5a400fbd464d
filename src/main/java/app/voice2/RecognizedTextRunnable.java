/*
 * Puts one recognition result into an EditText when run on the UI thread; null or empty text is
 * only logged, so the field keeps what it already shows.
 */
package app.voice2;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

public final class RecognizedTextRunnable implements Runnable {
    public final String text;
    public final EditText editText;

    @Override
    public final void run() {
        Log.i("VoiceActivity", "showText text=" + text);
        if (TextUtils.isEmpty(text)) {
            Log.w("VoiceActivity", "asr text is empty");
        } else {
            editText.setText(text);
        }
    }

    public RecognizedTextRunnable(String str, EditText textView) {
        text = str;
        editText = textView;
    }
}
