/*
 * Confirm button of the enable-NFC prompt: dismisses the dialog and opens NFCShareActivity from
 * the owning listener's settings activity with isFromSettingNFCShare set, the same launch used
 * when NFC is already on.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class NfcEnableConfirmListener implements View.OnClickListener {
    final NfcShareClickListener listener;
    final ConfirmDialog dialog;

    NfcEnableConfirmListener(NfcShareClickListener nfcShareClickListener, ConfirmDialog confirmDialog) {
        this.listener = nfcShareClickListener;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.listener.activity, NFCShareActivity.class);
        intent.putExtra("isFromSettingNFCShare", true);
        this.listener.activity.startActivity(intent);
    }
}
