/*
 * Shows a bundled HTML page describing app features: onIntentParsed ignores the intent and sets
 * the asset URL and title, and createContentView inflates the web view layout.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.cn21.ecloud.R;

/*
* 功能说明
*/
public class FunctionIntroductionActivity extends WebViewBaseActivity {
    @Override
    protected void onIntentParsed(Intent intent) {
        loadUrl = "file:///android_asset/newFunction_android.html";
        title = "天翼云盘功能介绍";
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.webview_layout,null);
    }
}
