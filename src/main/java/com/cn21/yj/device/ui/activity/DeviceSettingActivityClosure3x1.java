/*
 * Click handler for a ConfirmDialog, built together with a DeviceSettingActivityClosure3. A click
 * only dismisses the dialog and takes no further action on the device or the settings screen.
 */
package com.cn21.yj.device.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.cn21.yj.app.base.view.ConfirmDialog;

class DeviceSettingActivityClosure3x1 implements OnClickListener {
    final DeviceSettingActivityClosure3 callback;
    final ConfirmDialog dialog;

    DeviceSettingActivityClosure3x1(DeviceSettingActivityClosure3 callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
