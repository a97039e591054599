/*
 * Closes the held ConfirmDialog on click and leaves the NFC share screen open, unlike
 * NfcShareConfirmExitListener.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class NfcShareCancelListener implements View.OnClickListener {

    final NFCShareActivity activity;
    final ConfirmDialog dialog;

    NfcShareCancelListener(NFCShareActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
