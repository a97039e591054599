/*
 * Hosts the register or password-reset web pages with no custom WebView client, opts out of title
 * updates, and slides out to the right on exit.
 */
package com.cn21.ecloud.activity.webview;

import android.webkit.WebView;

import com.cn21.ecloud.R;

public class WebViewRegistOrResetPwdActivity extends WebViewBaseActivity {

    @Override
    protected void onExit() {
        super.onExit();
        // An enter animation of 0 means none; only the exit slide is applied.
        overridePendingTransition(0, R.anim.activity_translate_right_out);
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    protected void onWebViewReady(WebView webView) {

    }

}
