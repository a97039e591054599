/*
 * Shows a web page in a WebView inflated from webview_layout and gives that WebView a
 * LoginWebViewClient built around this activity. handleRedirectUrl ends the screen with a token
 * once a URL carries one.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewBaseActivity;

public class YmeLoginWebViewActivity extends WebViewBaseActivity {
    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.webview_layout, null);
    }

    @Override
    protected void onWebViewReady(WebView mWebView) {
        // onWebViewReady can pass a null WebView, and then no client is installed.
        if (mWebView != null) {
            mWebView.setWebViewClient(new LoginWebViewClient(this));
        }
    }

    /** Keeps the page now shown: the page's bridge serves the app's own pages only. */
    final void keepPageUrl(String url) {
        pageUrl = url;
    }

    final void handleRedirectUrl(String url) {
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("access_token");
        // Only a non-empty access_token query value ends the screen: for a URL ending in
        // "?access_token=abc" the caller gets RESULT_OK with the extra "token" set to "abc", while
        // a URL without that parameter leaves the page open.
        if (!TextUtils.isEmpty(token)) {
            Intent data = new Intent();
            data.putExtra("token", token);

            setResult(RESULT_OK, data);
            finish();
        }
    }
}
