/*
 * Butterknife click binding for the left header control of ShareToContactActivity.
 * DebouncingOnClickListener filters rapid repeat clicks and calls doClick, which forwards to
 * onHeadLeftClick.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareToContactHeadLeftClickListener extends DebouncingOnClickListener {

    final ShareToContactActivity$$ViewInjector injector;
    final ShareToContactActivity activity;

    ShareToContactHeadLeftClickListener(ShareToContactActivity$$ViewInjector activity$$ViewInjector, ShareToContactActivity contacts) {
        injector = activity$$ViewInjector;
        activity = contacts;
    }

    @Override
    public void doClick(View view) {
        activity.onHeadLeftClick();
    }
}
