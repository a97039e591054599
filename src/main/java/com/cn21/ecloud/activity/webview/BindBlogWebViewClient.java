/*
 * WebView client for BindBlogActivity that forwards each page start to its redirect check, cancels
 * loads on SSL errors and turns sms: links into a send-SMS intent.
 */
package com.cn21.ecloud.activity.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import android.net.http.SslError;

import com.cn21.base.util.common.Logger2;

class BindBlogWebViewClient extends WebViewBaseActivity.PageLoadClient{
	
	final BindBlogActivity bindActivity;
	
	BindBlogWebViewClient(BindBlogActivity activity){
		// PageLoadClient is an inner class of WebViewBaseActivity, so its constructor needs the
		// enclosing activity instance.
		activity.super();
		this.bindActivity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		bindActivity.handleRedirect(url);
	}
	
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		// Cancelling stops the page load on any certificate error.
		handler.cancel();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {	
    	if(url.startsWith("sms:")){
    		// Splitting at the first colon only keeps the rest of the link intact, so sms:123
    		// becomes smsto:123. Returning true stops the WebView from loading the link itself.
    		String[] arr = url.split(":", 2);
	    	Uri uri = Uri.parse("smsto:"+arr[1]);
			Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
			bindActivity.startActivity(intent);
			Logger2.i(bindActivity.getClass().getName(), "url = " + url);
    		return true;
    	}
    	return super.shouldOverrideUrlLoading(view, url);
    }
}
