/*
 * Click handler for a confirm dialog's cancel button: it dismisses the dialog and starts no file
 * operation.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class CancelDialogListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final DisplayMyPic picPage;

    CancelDialogListener(DisplayMyPic picPage, ConfirmDialog dialog) {
        this.picPage = picPage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
