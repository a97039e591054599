/*
 * Retry button of the network error layout, received through onNoMultiClick, reloads the current
 * folder through the shared refreshListener.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RetryClickListener extends DebouncedClickListener {

    final PathPickerActivity activity;

    RetryClickListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.refreshListener.onRefresh();
    }
}
