/*
 * Forwards WebView page events to the order activity. Each page start stores the URL in pageUrl
 * and passes it to handleRedirectUrl. Each page finish shows the close button only if the WebView
 * can go back, and hides it otherwise. Decisions about overriding URL loading go to WebViewUtil.
 */
package com.cn21.ecloud.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn21.ecloud.utils.WebViewUtil;

class OrderWebViewClient extends WebViewClient {
    final WebViewOrderActivity activity;

    OrderWebViewClient(WebViewOrderActivity activity) {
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
