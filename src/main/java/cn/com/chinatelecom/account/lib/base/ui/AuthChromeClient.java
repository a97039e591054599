package cn.com.chinatelecom.account.lib.base.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows WebViewActivity's page loading progress in its progress bar.
 */
class AuthChromeClient extends WebChromeClient {
    private final WebViewActivity activity;

    AuthChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
        }
    }
}
