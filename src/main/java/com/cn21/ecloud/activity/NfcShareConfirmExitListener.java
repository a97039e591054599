/*
 * Dialog button handler that closes the ConfirmDialog and then finishes the NFC share activity, so
 * the user leaves the screen.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class NfcShareConfirmExitListener implements View.OnClickListener {

    final NFCShareActivity activity;
    final ConfirmDialog dialog;

    NfcShareConfirmExitListener(NFCShareActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
