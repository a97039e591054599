/*
 * Starts WebViewSimpleActivity with the help center address and a page title as extras, then
 * records a click_help_center event. The DebouncedClickListener base class calls onNoMultiClick.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;

/**
 * Opens the help center web page.
 */
class HelpCenterClickListener extends DebouncedClickListener {

    final HelpAndFeedBackActivity activity;

    HelpCenterClickListener(HelpAndFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewSimpleActivity.class);
        String url = "https://help.example/help/center/list.html?type=hot";
        // The extra keys loadUrl and title must match the keys that WebViewSimpleActivity reads.
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", "帮助中心");
        activity.startActivity(intent);
        CommonUtils.trackEvent("click_help_center", null);
    }
}
