/*
 * Confirm button handler: it asks the NFC share activity to open the NFC settings, then dismisses
 * the dialog, and the share screen stays open.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class NfcShareConfirmClickListener implements View.OnClickListener {

    final NFCShareActivity activity;
    final ConfirmDialog dialog;

    NfcShareConfirmClickListener(NFCShareActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.openNfcSettings();
        this.dialog.dismiss();
    }
}
