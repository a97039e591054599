/*
 * Lets the NFC stack request the outgoing NDEF message from NFCShareActivity; each NfcEvent is
 * forwarded and the activity's message is returned unchanged.
 */
package com.cn21.ecloud.activity;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

class NfcShareCreateMessageCallback implements NfcAdapter.CreateNdefMessageCallback {

    final NFCShareActivity activity;

    NfcShareCreateMessageCallback(NFCShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        return activity.createNdefMessage(event);
    }
}
