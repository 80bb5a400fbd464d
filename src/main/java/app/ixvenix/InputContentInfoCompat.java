/*
 * Gives one interface over content info that an IME commits. On API 25 and up the data lives in a
 * platform InputContentInfo and every call delegates to it; below that, the URIs and description
 * are kept as plain fields. The second constructor wraps an existing platform object, as
 * ContentCommitConnection does. ViewContentReceiver reads the source held in info.
 */
package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    /**
     * Chosen once in a constructor and never replaced.
     */
    public final ContentInfoSource info;

    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.info = new Api25InfoImpl(contentUri, description, linkUri);
        } else {
            this.info = new LegacyInfoImpl(contentUri, description, linkUri);
        }
    }

    public InputContentInfoCompat(Api25InfoImpl impl) {
        info = impl;
    }


    public interface ContentInfoSource {
        Object getInfo();

        Uri getContentUri();

        ClipDescription getDescription();

        void requestPermission();

        Uri getLinkUri();
    }

    public static final class Api25InfoImpl implements ContentInfoSource {
        public final InputContentInfo inputContentInfo;

        /**
         * The argument must be an InputContentInfo; otherwise the cast throws.
         */
        public Api25InfoImpl(Object inputContentInfo) {
            this.inputContentInfo = (InputContentInfo) inputContentInfo;
        }

        public Api25InfoImpl(Uri uri, ClipDescription description, Uri linkUri) {
            this.inputContentInfo = new InputContentInfo(uri, description, linkUri);
        }

        @Override
        public Object getInfo() {
            return inputContentInfo;
        }

        @Override
        public Uri getContentUri() {
            return inputContentInfo.getContentUri();
        }

        @Override
        public ClipDescription getDescription() {
            return inputContentInfo.getDescription();
        }

        @Override
        public void requestPermission() {
            inputContentInfo.requestPermission();
        }

        @Override
        public Uri getLinkUri() {
            return inputContentInfo.getLinkUri();
        }
    }

    public static final class LegacyInfoImpl implements ContentInfoSource {
        public final ClipDescription description;
        public final Uri contentUri;
        public final Uri linkUri;

        public LegacyInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public Object getInfo() {
            // No platform object exists below API 25, so callers get null here.
            return null;
        }

        @Override
        public Uri getContentUri() {
            return contentUri;
        }

        @Override
        public ClipDescription getDescription() {
            return description;
        }

        /**
         * Does nothing, because there is no platform object to ask for a URI grant.
         */
        @Override
        public void requestPermission() {
        }

        @Override
        public Uri getLinkUri() {
            return linkUri;
        }
    }
}
