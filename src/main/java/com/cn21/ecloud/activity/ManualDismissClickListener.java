/*
 * A debounced click handler that calls dismiss() on ManualImageHelperActivity and does nothing
 * else, the same effect as the cancel handler.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ManualDismissClickListener extends DebouncedClickListener {
    final ManualImageHelperActivity activity;

    ManualDismissClickListener(ManualImageHelperActivity manualImageHelperActivity) {
        this.activity = manualImageHelperActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.activity.dismiss();
    }
}
