/*
 * Forwards clicks that pass DebouncedClickListener's onNoMultiClick filter to the activity's
 * refreshListener.onRefresh().
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RefreshClickListener2 extends DebouncedClickListener {
    final PathPickerActivity activity;

    RefreshClickListener2(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        activity.refreshListener.onRefresh();
    }
}
