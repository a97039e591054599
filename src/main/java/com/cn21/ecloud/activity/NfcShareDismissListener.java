/*
 * Dismisses the held ConfirmDialog on click without acting on the activity, which matches
 * NfcShareCancelListener.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class NfcShareDismissListener implements View.OnClickListener {

    final NFCShareActivity activity;
    final ConfirmDialog dialog;

    NfcShareDismissListener(NFCShareActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
