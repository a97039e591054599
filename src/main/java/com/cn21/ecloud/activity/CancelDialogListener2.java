/*
 * Click handler that closes the given confirm dialog; whichever button it is attached to only
 * dismisses the dialog and changes nothing else on the settings screen.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CancelDialogListener2 implements View.OnClickListener {
    final SettingActivity settingActivity;
    final ConfirmDialog dialog;

    CancelDialogListener2(SettingActivity settingActivity, ConfirmDialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
