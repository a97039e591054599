package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * "Cancel" on the network error dialog of the login screen: closes the dialog and reopens the
 * auth screen.
 */
class CancelClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;
    final ConfirmDialog dialog;

    CancelClickListener(AccountLoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openCtAuthActivity();
    }
}
