/*
 * Web view client for the blog binding page. Each page start passes its URL to the activity's
 * handleBindRedirect, and SSL errors cancel the load. Links starting with sms: open an SMS compose
 * intent instead of loading in the view.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.cn21.base.util.common.Logger2;

class BindBlogWebViewClient extends WebViewBaseActivity.PageViewClient {
    final BindBlogActivity activity;

    BindBlogWebViewClient(BindBlogActivity activity) {
        // PageViewClient is an inner class of WebViewBaseActivity, so it must be bound to an
        // enclosing activity instance, and the bind activity serves as that instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.handleBindRedirect(url);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
        super.onReceivedSslError(view, handler, err);
        // Cancelling the handler stops the load on any certificate error instead of proceeding.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs starting with "sms:" are diverted; everything else keeps the default handling.
        if (!url.startsWith("sms:")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Takes the text after the first colon as the recipient. For "sms:10001" this gives
        // "smsto:10001".
        Uri uri = Uri.parse("smsto:" + url.split(":", 2)[1]);
        Intent sendIntent = new Intent("android.intent.action.SENDTO", uri);
        this.activity.startActivity(sendIntent);
        Logger2.i(this.activity.getClass().getName(), "url = " + url);
        // Returning true tells the web view that the URL was handled here and must not be loaded.
        return true;
    }
}
