/*
 * Shows one of two bundled HTML documents from the app assets in a web view, with the base title
 * bar hidden.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cn21.ecloud.R;

public class AnnouncementDocActivity extends WebViewBaseActivity {

	@Override
	protected boolean shouldShowTitle() {
		return false;
	}
	
	@Override
	protected void onIntentParsed(Intent intent) {
		// An extra value of 1 picks the notice page and its title. A missing extra (0) or any
		// other value picks the service agreement.
		int type = intent.getIntExtra("AnnouncementFromFamily", 0);
		if(type == 1){
			title = "公告";
			loadUrl = "file:///android_asset/info_protect_doc.html";
		}else{
			title = "服务协议";
			loadUrl = "file:///android_asset/announcement_doc.html";
		}
	}
	
	@Override
	protected void onWebViewReady(WebView webView) {
		super.onWebViewReady(webView);
        // Single-column layout with the wide viewport turned off makes the page fit the screen
        // width instead of a desktop-width viewport.
        if (webView != null) {
        	WebSettings settings =webView.getSettings();
        	settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        	settings.setUseWideViewPort(false);
        }
	}
	
	@Override
	protected View createContentView() {
		return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
	}

}
