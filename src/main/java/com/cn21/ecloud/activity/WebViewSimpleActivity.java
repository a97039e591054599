/*
 * Plain page host that reuses its parent's whole order flow and the same webview layout.
 * onPaySuccess opens it for result pages.
 */
package com.cn21.ecloud.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.cn21.ecloud.R;

public class WebViewSimpleActivity extends WebViewOrderActivity {

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
    }

}
