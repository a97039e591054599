/*
 * Click handler that only dismisses the given confirm dialog and triggers nothing else on the
 * activity.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogListener implements View.OnClickListener {
    final FamilySettingActivity activity;
    final ConfirmDialog dialog;

    DismissDialogListener(FamilySettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
