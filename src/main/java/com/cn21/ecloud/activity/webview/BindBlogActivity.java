/*
 * Binds a microblog account to the user's session through a web page. Cookies are cleared on
 * create, and the bind URL is built from the session key. A custom client passes every page start
 * to handleRedirect, which ends the screen with the bind result once the callback page is reached.
 */
package com.cn21.ecloud.activity.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * 授权绑定页面
 */
public class BindBlogActivity extends WebViewBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideProgressBar();

	}

	// 清除已有的cookie
	private void hideProgressBar() {
		// The sync manager is created before CookieManager is used, as older Android versions
		// require.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

	@Override
	protected void onPrepareIntent(Intent data) {
		title = "绑定微博";
		ApiSession session = SessionHolder.getInstance().getUserSession();
		// Without a session or a session key, loadUrl is left as it was.
		if (null != session && !TextUtils.isEmpty(session.getSessionKey())) {
			loadUrl = "https://api.storage.example/microblogOAuthRedirect.action?sessionKey=" + session.getSessionKey() + "&microblogCode=SINA";
		}
	}
	
	@Override
	protected void onWebViewReady(WebView webView){
		if(webView == null){
			return;
		}
		
		webView.setWebViewClient(new BindBlogWebViewClient(this));
	}
	
	//处理后台重定向：回传微博绑定结果
	final void handleRedirect(String url){
		// Only a URL whose fragment is exactly microblogBind counts. For one ending in
		// ?bindResult=1#microblogBind, the result extra is "1" and the absent code and msg extras
		// are null.
		Uri uri = Uri.parse(url);
		String fragment = uri.getFragment();
		if(fragment == null || !"microblogBind".equals(fragment)){
			return;
		}
		
		String code = uri.getQueryParameter("microblogCode");
		String result = uri.getQueryParameter("bindResult");
		String msg = uri.getQueryParameter("msg");
		
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putString("code", code);
		data.putString("result", result);
		data.putString("msg", msg);
		
		intent.putExtras(data);
		// RESULT_OK is returned whatever bindResult says, so callers must read the "result" extra.
		setResult(RESULT_OK, intent);
		//close current page
		finish();
	}
}
