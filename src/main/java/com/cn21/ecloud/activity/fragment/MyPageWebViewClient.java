/*
 * Tracks the my page WebView's load outcome. A failed main-frame load tags the WebView
 * "onReceivedError" and shows the error layout. A page that finishes without that tag posts
 * HideErrorRunnable one second later, and every finish clears pageLoading. Link handling goes to
 * WebViewUtil.overrideUrlLoading.
 */
package com.cn21.ecloud.activity.fragment;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.WebViewUtil;

class MyPageWebViewClient extends WebViewClient {

    final MyPageFragment pageFragment;

    MyPageWebViewClient(MyPageFragment fragment) {
        pageFragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The page's bridge serves the app's own pages only.
        WebViewUtil.keepPageUrl(pageFragment.nativeActionObject, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.d("MyPageTab", "onPageFinished, Tag is " + view.getTag());
        // The tag outlives the failed load's own finish, so the error stays visible until a reload
        // clears the tag.
        if(!"onReceivedError".equals(view.getTag())) {
            //加载成功，延迟显示网页
            pageFragment.handler.postDelayed(new HideErrorRunnable(this), 1000);
        }
        pageFragment.pageLoading = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors on subresources are ignored, so one failed image does not replace the whole page
        // with the error view.
        if (!request.isForMainFrame()) {
            return;
        }
        Logger2.d("MyPageTab", "onReceivedError, set Tag to onReceivedError");
        view.setTag("onReceivedError");
        pageFragment.setNetworkErrorShown(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BaseActivity activity = (BaseActivity)pageFragment.getActivity();
        return WebViewUtil.overrideUrlLoading(activity, view, url);
    }
}
