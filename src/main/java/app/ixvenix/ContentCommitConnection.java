/*
 * Catches content an IME commits, such as an image, before the wrapped connection sees it. On API
 * 25 and up, the platform info is wrapped in InputContentInfoCompat and offered to the receiver.
 * If the receiver takes it, the call reports success; otherwise it falls through to the wrapped
 * connection.
 */
package app.ixvenix;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * 处理输入法应用输入图片的{@link InputConnection}适配.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {
    public final ContentReceiver receiver;

    public ContentCommitConnection(final InputConnection inputConnection, ViewContentReceiver receiver) {
        // Passing false fixes the wrapped target for the life of this wrapper.
        super(inputConnection, false);
        this.receiver = receiver;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputContentInfoCompat inputContentInfoCompat = inputContentInfo != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                ? new InputContentInfoCompat(new InputContentInfoCompat.Api25InfoImpl(inputContentInfo))
                : null;
        if (((ViewContentReceiver) receiver).receiveContent(inputContentInfoCompat, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
