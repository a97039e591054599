/*
 * Click handler for a confirm dialog that closes the dialog and opens the camera reset tips screen
 * for the current device.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.ui.activity.ResetCameraTipsActivity;

class CardMachineControlActivity$10 implements View.OnClickListener {
    final CardMachineControlActivity activity;
    final ConfirmDialog dialog;

    CardMachineControlActivity$10(CardMachineControlActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Passes an empty string and true as fixed arguments, along with the shared static
        // deviceInfo.
        ResetCameraTipsActivity.start(this.activity, CardMachineControlActivity.deviceInfo.deviceCode, "", true, CardMachineControlActivity.deviceInfo);
    }
}
