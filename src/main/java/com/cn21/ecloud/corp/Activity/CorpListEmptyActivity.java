/*
 * Web view screen whose content is the empty_corp layout; shouldUpdateTitle returns false, telling
 * the base class not to update the title.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.LayoutInflater;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewBaseActivity;

public class CorpListEmptyActivity extends WebViewBaseActivity {
    @Override
    protected View createContentView() {
          return LayoutInflater.from(this).inflate(R.layout.empty_corp, null);

    }

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }
}
