/*
 * Negative-button handler for a JavaScript confirm dialog: cancelling the held JsResult makes the
 * page's confirm() call return false.
 */
package com.ai.android.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class ConfirmCancelListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    public ConfirmCancelListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
