/*
 * Test screen with a title bar whose back area calls onBackPressed, and a WebView that shows an
 * HTML page bundled in the app's assets.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;

public class TestUrlRouterActivity extends BaseActivity {
    private TitleBar titleBar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_url_router);
        initView();
    }

    private void initView(){
        titleBar = new TitleBar(this);
        titleBar=new TitleBar(this);
        titleBar.leftLayout.setOnClickListener(backClickListener);
        titleBar.rightView.setVisibility(View.GONE);
        titleBar.mHExtraView.setVisibility(View.GONE);
        titleBar.titleText.setText("测试UrlRouter");

        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/schame-test.html");
    }

    /**
     * Back navigation happens only when the clicked view has the id head_left_rlyt; a click on any
     * other id is ignored.
     */
    NoMultiClickListener backClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left_rlyt:
                    onBackPressed();
                    break;
            }
        }
    };
}
