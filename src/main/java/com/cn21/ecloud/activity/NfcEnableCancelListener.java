/*
 * Cancel button of the enable-NFC prompt: dismisses the dialog when one was given and does nothing
 * else, so no NFC share screen is opened.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class NfcEnableCancelListener implements View.OnClickListener {
    final NfcShareClickListener listener;
    final ConfirmDialog dialog;

    NfcEnableCancelListener(NfcShareClickListener nfcShareClickListener, ConfirmDialog confirmDialog) {
        this.listener = nfcShareClickListener;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
