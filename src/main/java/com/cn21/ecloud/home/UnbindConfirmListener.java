package com.cn21.ecloud.home;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * Confirms the unbind: closes the dialog, then sends the request.
 */
class UnbindConfirmListener implements View.OnClickListener {
    final YMeAttributeActivity activity;
    final ConfirmDialog dialog;

    UnbindConfirmListener(YMeAttributeActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.unbindDevice();
    }
}
