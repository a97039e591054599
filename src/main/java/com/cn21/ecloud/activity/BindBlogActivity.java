/*
 * Runs the microblog binding flow in a web view and returns its outcome to the caller. It opens an
 * OAuth redirect page that carries the current session key and watches navigation through
 * BindBlogWebViewClient. When a bind redirect arrives, its outcome is returned as result extras.
 * Cookies are cleared when the screen is created, so the web login does not reuse cookies from an
 * earlier visit.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn21.ecloud.R;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

public class BindBlogActivity extends WebViewBaseActivity {
	
	private void clearCookies(){
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	@Override
	protected void onIntentParsed(Intent intent) {
		title = "绑定微博";
		ApiSession session = SessionHolder.getInstance().getSession();
		// With no session, or an empty session key, loadUrl is left unassigned.
		if(session != null && !TextUtils.isEmpty(session.getSessionKey())){
			loadUrl = "https://api.storage.example/microblogOAuthRedirect.action?sessionKey="+ session.getSessionKey() +"&microblogCode=SINA";
		}
	}
	
	@Override
	protected void onWebViewReady(WebView webView) {
        if (webView != null) {
        	WebViewClient webViewClient = new BindBlogWebViewClient(this);
        	webView.setWebViewClient(webViewClient);
        }
	}
	
	@Override
	protected View createContentView() {
		return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cookies are removed every time this screen is created, after the base class has finished
		// its setup.
		clearCookies();
	}
	
	/**
	 * Only a URL whose fragment is exactly "microblogBind" ends the screen. For example,
	 * "...?microblogCode=SINA&bindResult=1&msg=ok#microblogBind" returns code SINA, result 1 and
	 * msg ok with RESULT_OK. Any other URL is ignored, and a missing query parameter is stored as
	 * null.
	 */
	final void handleBindRedirect(final String url) {
		final Uri uri = Uri.parse(url);
		final String fragment = uri.getFragment();
		if (null != fragment && "microblogBind".equals(fragment)) {
			final String code = uri.getQueryParameter("microblogCode");
			final String bindResult = uri.getQueryParameter("bindResult");
			final String msg = uri.getQueryParameter("msg");
			final Intent data = new Intent();
			final Bundle extras = new Bundle();
			extras.putString("code", code);
			extras.putString("result", bindResult);
			extras.putString("msg", msg);
			data.putExtras(extras);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
