package com.cn21.lib.imageselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the selector's screens: the layout, then settings, views, data and listeners in that
 * order. A selector opened again while it is shown starts over from its first state.
 */
public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initConfig();

    protected abstract void initListener();

    protected abstract void refreshFirstIcon();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initConfig();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshFirstIcon();
    }
}
