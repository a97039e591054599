package com.cn21.ecloud.home;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * Declines the unbind: only closes the dialog.
 */
class UnbindCancelListener implements View.OnClickListener {
    final YMeAttributeActivity activity;
    final ConfirmDialog dialog;

    UnbindCancelListener(YMeAttributeActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
