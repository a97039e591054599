/*
 * Web screen for a fixed guide page. It records a tracking event when its content view is built
 * and adjusts WebView settings once the view is ready.
 */
package com.cn21.ecloud.activity.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cn21.ecloud.utils.ToastUtils;

/**
 * 新手指引
 */
public class StartGuideActivity extends WebViewBaseActivity {

    @Override
    protected void onPrepareIntent(Intent data) {
        title = "【新手指引】教你轻松玩转天翼云盘！";
        loadUrl = "https://storage.example/zhuanti/PF/index-xx.html";

    }

    @Override
    protected View createContentView() {
        ToastUtils.trackEvent("quick_start_guide_click",null);
        return super.createContentView();
    }

    @Override
    protected void onWebViewReady(WebView webView) {
        // The base setup runs before the settings below are applied.
        super.onWebViewReady(webView);
        if (null == webView) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // Any exception here is only logged, so the layout settings below are still applied.
        try {
            settings.setSavePassword(false);
        } catch (Exception e) {
            ToastUtils.logException(e);
        }

        // A single-column layout with the wide viewport off lays the page out at screen width
        // instead of a desktop-width viewport.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(false);


    }
}
