/*
 * Treats cancelling the network-change dialog, such as with the back key, like the cancel button:
 * the dialog closes and the activity finishes without resuming tasks.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class NetChangeCancelListener implements DialogInterface.OnCancelListener {

    final NetChangeDialogActivity activity;

    NetChangeCancelListener(NetChangeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.netChangeDialog.dismiss();
        activity.finish();
    }
}
