/*
 * Web page screen: when its intent is parsed it sets a fixed title and page address for the base
 * class to load, and it records a push-opened statistics event when it builds its content view.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

public class LiuLiangBaoExtensionActivity extends WebViewBaseActivity {

    @Override
    protected void onIntentParsed(Intent data)
    {
        this.title = "您有一个流量红包未领取";
        this.loadUrl = "https://m.portal-web.example/jump/r.jsp";
    }

    @Override
    protected View createContentView() {
        CommonUtils.trackEvent("nb_push_opened", null);
        return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
    }

}
