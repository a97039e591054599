/*
 * Handles the confirm button of the exit-or-cancel family dialog: it dismisses the dialog first,
 * then passes the stored logout flag to the activity's exitOrCancelFamily.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmLogoutListener implements View.OnClickListener {
    final FamilySettingActivity activity;
    final boolean logout;
    final ConfirmDialog dialog;

    ConfirmLogoutListener(FamilySettingActivity activity, ConfirmDialog dialog, boolean logout) {
        this.activity = activity;
        this.dialog = dialog;
        this.logout = logout;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.exitOrCancelFamily(logout);
    }
}
