/*
 * Shared by the four tab views of UploadTabBar; onClick requests focus only when the tab lacks it,
 * so this click does not loop.
 */
package com.cn21.ecloud.activity.fragment.uploadmenu;

import android.view.View;

/**
 * 获得焦点时触发click。
 */
class FocusClickListener implements View.OnFocusChangeListener {

    final UploadTabBar tabBar;

    FocusClickListener(UploadTabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.performClick();
        }
    }
}
