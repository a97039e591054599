/*
 * Positive-button handler of the firmware upgrade prompt. It dismisses that dialog and opens the
 * firmware upgrade screen for the current device.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.ui.activity.FirmwareUpgradeActivity;

class CardMachineControlActivity$19$1 implements View.OnClickListener {
    final CardMachineControlActivity$19 outer;
    final ConfirmDialog dialog;

    CardMachineControlActivity$19$1(CardMachineControlActivity$19 outer, ConfirmDialog confirmDialog) {
        this.outer = outer;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Uses the outer listener's activity context and the code from the static deviceInfo.
        FirmwareUpgradeActivity.start(this.outer.activity.context, CardMachineControlActivity.deviceInfo.deviceCode);
    }
}
