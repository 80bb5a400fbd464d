/*
 * Chrome client for WebActivity's web view that serves page popups and JavaScript dialogs. A
 * window-open request gets a fresh WebView handed back through the message's transport. That view
 * shares this client, and PopupViewClient turns its first navigation into a new WebActivity. alert
 * and confirm calls appear as native dialogs whose buttons settle the page's JsResult.
 */
package com.ai.android.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ChromeClient extends WebChromeClient {

    /**
     * Package-visible so PopupViewClient can start activities from this context.
     */
    final WebActivity activity;

    public ChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView newWebView = new WebView(activity);
        newWebView.setWebChromeClient(this);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        newWebView.setWebViewClient(new PopupViewClient(this));
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Not cancelable, so back presses and outside touches cannot close the dialog; only the
        // button, which confirms result, dismisses it.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(
                        "确定",
                        new AlertOkListener(result))
                .setCancelable(false)
                .create()
                .show();
        // Returning true tells WebView the dialog is handled here, so the page stays blocked until
        // a listener settles result.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(
                        "确定",
                        new ConfirmOkListener(result))
                .setNegativeButton(
                        "取消",
                        new ConfirmCancelListener(result))
                .setCancelable(false)
                .create()
                .show();
        return true;
    }
}
