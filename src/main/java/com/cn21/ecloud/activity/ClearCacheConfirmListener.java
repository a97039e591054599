/*
 * Confirm-button handler for a settings dialog. It first calls the activity's refreshSinaBinding
 * and only then dismisses the dialog, so the action starts before the dialog closes.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ClearCacheConfirmListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final ConfirmDialog dialog;

    ClearCacheConfirmListener(SettingActivity settingActivity, ConfirmDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        settingActivity.refreshSinaBinding();
        dialog.dismiss();
    }
}
