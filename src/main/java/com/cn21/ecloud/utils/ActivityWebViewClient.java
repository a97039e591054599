package com.cn21.ecloud.utils;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn21.ecloud.base.BaseActivity;

/**
 * Routes URL loading through WebViewUtil for the owning activity, tells the view's bridge each page
 * that starts, and marks the WebView when a load error is reported.
 */
final class ActivityWebViewClient extends WebViewClient {
    final BaseActivity activity;
    final WebViewUtil.JsNativeActionObject nativeActionObject;

    ActivityWebViewClient(BaseActivity activity, WebViewUtil.JsNativeActionObject nativeActionObject) {
        this.activity = activity;
        this.nativeActionObject = nativeActionObject;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebViewUtil.keepPageUrl(nativeActionObject, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebViewUtil.overrideUrlLoading(activity, view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The tag lets other code check afterwards whether this view hit a load error.
        view.setTag("onReceivedError");
    }
}
