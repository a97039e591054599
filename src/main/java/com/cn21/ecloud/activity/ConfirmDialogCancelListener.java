/*
 * Dismisses the stored ConfirmDialog whenever a dialog is cancelled, ignoring the DialogInterface
 * it is passed, so only the held instance is closed.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

import com.cn21.ecloud.ui.ConfirmDialog;

final class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {

    final ConfirmDialog dialog;

    ConfirmDialogCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
