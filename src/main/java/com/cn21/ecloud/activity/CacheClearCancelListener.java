/*
 * Cancel button of the clear-cache confirm dialog: it only dismisses the dialog, skips that when
 * no dialog was passed, and leaves the cache untouched.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CacheClearCancelListener implements View.OnClickListener {
    final SettingActivity activity;
    final ConfirmDialog dialog;

    CacheClearCancelListener(SettingActivity settingActivity, ConfirmDialog confirmDialog) {
        this.activity = settingActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
