/*
 * Confirm handler for logging out: it calls LogoutManager.logout, opens the account login screen
 * with isFromSetting set to true, closes the dialog and finishes the settings activity.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.api.LogoutManager;
import com.cn21.ecloud.ui.ConfirmDialog;

class LogoutDialogListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final ConfirmDialog dialog;

    LogoutDialogListener(SettingActivity settingActivity, ConfirmDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new LogoutManager().logout(settingActivity);
        Intent intent = new Intent(settingActivity, AccountLoginActivity.class);
        intent.putExtra("isFromSetting", true);
        settingActivity.startActivity(intent);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Finishing comes last, after the login screen has been started and the dialog dismissed,
        // so the settings screen leaves the back stack once login is already on its way.
        settingActivity.finish();
    }
}
