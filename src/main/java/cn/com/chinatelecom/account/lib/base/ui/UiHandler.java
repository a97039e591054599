package cn.com.chinatelecom.account.lib.base.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * Loads pages into WebViewActivity's WebView on the main thread. Message 100 carries "requestUrl"
 * and "postData": with post data the page is POSTed, else it is loaded.
 */
class UiHandler extends Handler {
    private final WebViewActivity activity;

    UiHandler(WebViewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100 || activity.webView == null) {
            return;
        }
        String url = msg.getData().getString("requestUrl");
        String postData = msg.getData().getString("postData");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(postData)) {
            activity.webView.loadUrl(url);
        } else {
            activity.webView.postUrl(url, postData.getBytes());
        }
    }
}
