/*
 * Web page host that loads the URL from the "url" extra with JavaScript, DOM storage, database
 * storage and multiple windows enabled. Links stay inside this view, page titles become the action
 * bar title, and ChromeClient handles popups and JavaScript dialogs.
 */
package com.ai.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.thinkai.android.R;

import app.voice2.TitleBarActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends TitleBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setDomStorageEnabled(true);//自带DOM存储API
        settings.setDatabaseEnabled(true);
        // Needed for ChromeClient.onCreateWindow to be called when a page opens a new window.
        settings.setSupportMultipleWindows(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this view,
                // not in another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page finishes, so the bar always shows the latest page's title.
                String title = view.getTitle();
                setActionBarTitle(title);
            }
        });
        webView.setWebChromeClient(new ChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
