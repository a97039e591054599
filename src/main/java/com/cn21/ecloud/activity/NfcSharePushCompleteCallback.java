/*
 * Forwards the NFC push-complete notification to NFCShareActivity.onNdefPushComplete, so the
 * activity handles a finished NDEF push.
 */
package com.cn21.ecloud.activity;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class NfcSharePushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {

    final NFCShareActivity activity;

    NfcSharePushCompleteCallback(NFCShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {
        activity.onNdefPushComplete(event);
    }
}
