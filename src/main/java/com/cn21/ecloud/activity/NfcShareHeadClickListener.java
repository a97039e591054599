/*
 * Handles header clicks on the NFC share screen: only the left header button reacts, by finishing
 * the activity, and other view ids are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class NfcShareHeadClickListener implements View.OnClickListener {

    final NFCShareActivity activity;

    NfcShareHeadClickListener(NFCShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_head_left:
                activity.finish();
                return;
            default:
                return;
        }
    }
}
