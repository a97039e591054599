package com.cn21.yj.monitor.ui.activity;

import android.content.DialogInterface;

class CardMachineControlActivity$18 implements DialogInterface.OnDismissListener {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$18(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.checkDeviceOnline();
    }
}
