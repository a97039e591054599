/*
 * Forwards WebView page events to the e-pay activity. Each page start records the URL in pageUrl
 * and passes it to handleRedirectUrl. Each page finish shows the close button only when the
 * WebView can go back, and hides it otherwise. Decisions about overriding URL loading are
 * delegated to WebViewUtil.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn21.ecloud.utils.WebViewUtil;

class EPayWebViewClient extends WebViewClient {
    final WebViewEPayActivity activity;

    EPayWebViewClient(WebViewEPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (activity.canGoBackInWebView()) {
            activity.showCloseButton();
        } else {
            activity.hideCloseButton();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        activity.pageUrl = s;
        activity.handleRedirectUrl(s);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return WebViewUtil.overrideUrlLoading(activity, webView, s);
    }
}
