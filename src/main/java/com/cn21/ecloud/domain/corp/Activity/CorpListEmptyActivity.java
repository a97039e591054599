/*
 * Shows a fixed empty-space page: it reuses the web-view base activity, supplies the inflated
 * empty_corp layout as its content, and keeps the title from being updated.
 */
package com.cn21.ecloud.domain.corp.Activity;

import android.view.LayoutInflater;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewBaseActivity;

public class CorpListEmptyActivity extends WebViewBaseActivity {

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.empty_corp, null);
    }
}
