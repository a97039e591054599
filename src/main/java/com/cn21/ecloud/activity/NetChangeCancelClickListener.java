/*
 * Cancel button for the network-change dialog: it logs, closes the dialog and finishes the host
 * activity without resuming anything, unlike the continue button.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.base.util.common.Logger2;

class NetChangeCancelClickListener implements View.OnClickListener {

    final NetChangeDialogActivity activity;

    NetChangeCancelClickListener(NetChangeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger2.d("NetChangeDialogActivity", "showNetChangeDialog onClick cancel");
        activity.netChangeDialog.dismiss();
        activity.finish();
    }
}
