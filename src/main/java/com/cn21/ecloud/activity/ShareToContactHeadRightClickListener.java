/*
 * Butterknife click binding for the right header control of ShareToContactActivity. Its doClick,
 * reached through DebouncingOnClickListener's repeat-click filter, forwards to onHeadRightClick;
 * it also keeps the injector that built it.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareToContactHeadRightClickListener extends DebouncingOnClickListener {

    final ShareToContactActivity$$ViewInjector injector;
    final ShareToContactActivity activity;

    ShareToContactHeadRightClickListener(ShareToContactActivity$$ViewInjector activity$$ViewInjector, ShareToContactActivity shareToContactActivity) {
        injector = activity$$ViewInjector;
        activity = shareToContactActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onHeadRightClick();
    }
}
