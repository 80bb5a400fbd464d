/*
 * Click handler for a JavaScript alert dialog: pressing its button confirms the JsResult captured
 * at construction, letting the page continue.
 */
package com.ai.android.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class AlertOkListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    public AlertOkListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
