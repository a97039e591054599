/*
 * Shows a payment page in the base web host, with EPayWebViewClient replacing the page client.
 * handleRedirectUrl closes the activity with RESULT_OK on the VIP success address.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.cn21.ecloud.R;

public class WebViewEPayActivity extends WebViewBaseActivity {

    @Override
    protected void onWebViewReady(WebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new EPayWebViewClient(this));
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
    }

    /**
     * Substring match, so any URL containing the success address ends the activity. Other URLs are
     * ignored.
     */
    final void handleRedirectUrl(String url) {
        if (url.contains(getResources().getString(R.string.vip_order_success_url))) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
