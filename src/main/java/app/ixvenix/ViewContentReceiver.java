/*
 * Turns a content item committed by an IME into a ContentInfoCompat and hands it to the view
 * through ViewCompat.performReceiveContent. It returns true only when the view consumed all of it,
 * which ContentCommitConnection treats as handled.
 */
package app.ixvenix;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class ViewContentReceiver implements ContentReceiver {
    public final View view;

    public ViewContentReceiver(final View view) {
        this.view = view;
    }

    public boolean receiveContent(final InputContentInfoCompat info, final int flags,
                                  Bundle opts) {

        // When the IME asks for a read grant, the permission is requested first. If that throws,
        // false is returned so the content falls back to the wrapped connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                info.info.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME;"
                        + " requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo =
                    (InputContentInfo) info.info.getInfo();
            // A copy is made so the caller's bundle is not changed when the platform info is
            // added.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        final InputContentInfoCompat.ContentInfoSource src = info.info;
        final ClipData clip = new ClipData(
                src.getDescription(), new ClipData.Item(src.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(info.info.getLinkUri());
        builder.setExtras(opts);

        final ContentInfoCompat payload = builder.build();
        ContentInfoCompat result = ViewCompat.performReceiveContent(view, payload);
        // performReceiveContent returns whatever was not consumed, so null means the view took
        // everything.
        return result == null;
    }
}
