/*
 * Page-load client that keeps the base class's start handling and also clears the activity's
 * stored share info each time a page starts loading, so one page's share options are not reused on
 * the next.
 */
package com.cn21.ecloud.activity.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.cn21.base.util.common.Logger2;

class ShareWebViewClient extends WebViewBaseActivity.PageLoadClient {
        final WebViewYunYouActivity activity;

        ShareWebViewClient(WebViewYunYouActivity activity) {
            // PageLoadClient is an inner class, so it must be built on an enclosing activity
            // instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            activity.clearShareInfo();
            Logger2.d("WebViewYunYouActivity", "onPageStarted");
        }
    }
