/*
 * Confirm button of the clear-cache dialog: dismisses the dialog, then asks the settings activity
 * to clear its cache. The dialog passed in must be non-null, because it is dismissed
 * unconditionally.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CacheClearConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    final ConfirmDialog dialog;

    CacheClearConfirmListener(SettingActivity settingActivity, ConfirmDialog confirmDialog) {
        this.activity = settingActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.clearCache();
    }
}
