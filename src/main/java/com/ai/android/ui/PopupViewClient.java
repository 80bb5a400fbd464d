/*
 * Web view client for popup windows. Instead of loading a URL in the popup, it opens a new
 * WebActivity with the URL under the "url" extra, which WebActivity then loads.
 */
package com.ai.android.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PopupViewClient extends WebViewClient {

    private final ChromeClient chromeClient;

    public PopupViewClient(ChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(chromeClient.activity, WebActivity.class);
        intent.putExtra("url", url);
        chromeClient.activity.startActivity(intent);
        // Returning true stops the popup view itself from loading the URL.
        return true;
    }
}
