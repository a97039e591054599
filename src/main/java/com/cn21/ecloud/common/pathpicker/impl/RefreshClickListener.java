/*
 * Refresh button of the service error layout: reloads the current folder through the shared
 * refreshListener.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final PathPickerActivity activity;

    RefreshClickListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshListener.onRefresh();
    }
}
