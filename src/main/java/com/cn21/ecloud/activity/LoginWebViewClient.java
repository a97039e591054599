package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the login page's redirects; each URL is handed to the screen, which finishes once one
 * carries an access token. The WebView itself keeps loading the URL; each page that starts is kept
 * for the page's bridge.
 */
class LoginWebViewClient extends WebViewClient {
    final YmeLoginWebViewActivity activity;

    LoginWebViewClient(YmeLoginWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.keepPageUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.handleRedirectUrl(url);
        return false;
    }
}
