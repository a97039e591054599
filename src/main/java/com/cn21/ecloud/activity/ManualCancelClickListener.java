/*
 * A debounced click handler whose only action is to call dismiss() on ManualImageHelperActivity.
 * It leaves files and selection untouched.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ManualCancelClickListener extends DebouncedClickListener {
    final ManualImageHelperActivity activity;

    ManualCancelClickListener(ManualImageHelperActivity manualImageHelperActivity) {
        this.activity = manualImageHelperActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.activity.dismiss();
    }
}
