/*
 * Dismisses the given confirm dialog when the view it is attached to is clicked, and takes no
 * other action on the activity.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class VerifyDialogOkClickListener implements  View.OnClickListener{

    final VerifyBandWidthAndIdActivity verifyActivity;
    final ConfirmDialog dialog;

    VerifyDialogOkClickListener(VerifyBandWidthAndIdActivity verifyActivity, ConfirmDialog dialog) {
        this.verifyActivity = verifyActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
