/*
 * Opens the new-user guide page in the shared web view screen. It fixes the title and address when
 * the intent is parsed and records a click event when the content view is built.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

public class StartGuideActivity extends WebViewBaseActivity {
	@Override
	protected void onIntentParsed(Intent intent) {
		title = "【新手指引】教你轻松玩转示例网盘！";
		loadUrl = "https://guide.example/zhuanti/PF/index-xx.html";
	}

	@Override
	protected void onWebViewReady(WebView webView) {
		super.onWebViewReady(webView);
		
		// A single-column layout with the wide viewport off lays the page out at the web view's
		// own width.
		if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUseWideViewPort(false);
        }
	}

	@Override
	protected View createContentView() {
		// 统计新手指引点击
		CommonUtils.trackEvent("quick_start_guide_click", null);
		return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
	}

}
