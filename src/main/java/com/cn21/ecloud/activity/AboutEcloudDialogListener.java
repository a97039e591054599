/*
 * Confirm-dialog listener for the about screen: confirming calls the activity's uploadLog, and
 * cancelling does nothing.
 */
package com.cn21.ecloud.activity;

import com.cn21.ui.library.dialog.ConfirmDialog;

class AboutEcloudDialogListener implements ConfirmDialog.OnConfirmListener {
    final AboutEcloudActivity activity;

    AboutEcloudDialogListener(AboutEcloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.activity.uploadLog();
    }
}
