/*
 * Click handler for a ConfirmDialog that sends the user to the system's application details screen
 * for this app, reaching the activity through the DeviceSettingActivityClosure3 it holds, and then
 * dismisses the dialog.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.cn21.yj.app.base.view.ConfirmDialog;

class DeviceSettingActivityClosure3x2 implements OnClickListener {
    final DeviceSettingActivityClosure3 callback;
    final ConfirmDialog dialog;

    DeviceSettingActivityClosure3x2(DeviceSettingActivityClosure3 callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With package name p the URI is "package:p", which the settings action uses to choose the
        // app whose details page opens.
        Uri packageURI = Uri.parse("package:" + callback.activity.context.getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        callback.activity.startActivity(intent);
        dialog.dismiss();
    }
}
