package com.cn21.yj.netconfig.ui.activity;

import android.os.Bundle;

import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the configuration screens that need the camera's one-time bind code: while such a
 * screen is alive it hears a new bind code (MessageEvent UPDATE_ONCE_BIND_CODE_ACTION) through
 * onBindCodeChanged.
 */
public class ConfigBaseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (MessageEvent.UPDATE_ONCE_BIND_CODE_ACTION.equals(event.getMessage())
                && event.getOnceBindCode() != null) {
            onBindCodeChanged(event.getOnceBindCode());
        }
    }

    /** A new one-time bind code arrived for the camera being configured. */
    protected void onBindCodeChanged(String onceBindCode) {
    }
}
