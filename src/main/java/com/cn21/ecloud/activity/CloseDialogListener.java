/*
 * Click handler that closes a confirm dialog. It guards against a null dialog and skips the
 * dismiss call when the dialog is already hidden, so repeated taps do nothing extra.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CloseDialogListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final ConfirmDialog dialog;

    CloseDialogListener(SettingActivity settingActivity, ConfirmDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
