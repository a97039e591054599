/*
 * Closes the given confirm dialog when the view it is set on is clicked; the activity's state is
 * left unchanged.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class VerifyDialogCancelClickListener implements View.OnClickListener {
    final VerifyBandWidthAndIdActivity verifyActivity;
    final ConfirmDialog dialog;

    VerifyDialogCancelClickListener(VerifyBandWidthAndIdActivity verifyActivity, ConfirmDialog dialog) {
        this.verifyActivity = verifyActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
