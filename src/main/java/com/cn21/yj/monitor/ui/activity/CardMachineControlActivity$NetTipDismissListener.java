/*
 * Whenever the dialog it is attached to is dismissed, whichever way it closes, the activity runs
 * its device online check again.
 */
package com.cn21.yj.monitor.ui.activity;

import android.content.DialogInterface;

class CardMachineControlActivity$NetTipDismissListener implements DialogInterface.OnDismissListener {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$NetTipDismissListener(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.checkDeviceOnline();
    }
}
