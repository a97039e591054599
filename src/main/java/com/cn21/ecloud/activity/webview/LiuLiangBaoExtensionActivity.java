/*
 * Web screen that opens one fixed page under a fixed title and records a tracking event when its
 * content view is built.
 */
package com.cn21.ecloud.activity.webview;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.utils.ToastUtils;

/**
 * 流量红包领取页面
 */
public class LiuLiangBaoExtensionActivity extends WebViewBaseActivity {

    @Override
    protected void onPrepareIntent(Intent data) {
        title = "您有一个流量红包未领取";
        loadUrl = "https://m.storage.example/jump/r.jsp";
    }

    @Override
    protected View createContentView() {
        // The event is recorded each time the content view is created, before the base builds it.
        ToastUtils.trackEvent("nb_push_opened",null);
        return super.createContentView();
    }
}
