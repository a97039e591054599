/*
 * Hosts registration or password-reset pages. The page title never replaces the intent title, no
 * clients are swapped in, and closing slides the activity out to the right.
 */
package com.cn21.ecloud.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.cn21.ecloud.R;

public class WebViewRegistOrResetPwdActivity extends WebViewBaseActivity {

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
    }

    @Override
    protected void onWebViewReady(WebView webView) {

    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected void onExitTransition() {
        super.onExitTransition();
        overridePendingTransition(0, R.anim.activity_translate_right_out);
    }

}
