/*
 * Positive-button handler for a JavaScript confirm dialog: confirming the held JsResult makes the
 * page's confirm() call return true.
 */
package com.ai.android.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class ConfirmOkListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    public ConfirmOkListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
