/*
 * Handles the cancel button of a ConfirmDialog on the account login screen: it closes the dialog
 * and restarts auth through startCtAuth, with click debouncing inherited from
 * DebouncedClickListener.
 */
package com.cn21.ecloud.activity.login;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CancelClickListener extends DebouncedClickListener {
    final AccountLoginActivity activity;
    final ConfirmDialog dialog;

    CancelClickListener(AccountLoginActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
        activity.startCtAuth();
    }
}
