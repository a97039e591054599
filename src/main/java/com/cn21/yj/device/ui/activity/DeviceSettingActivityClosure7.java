/*
 * Confirm button of the unbind dialog, which sends the unbind request for the current device and
 * hands the reply to DeviceSettingActivityClosure7x1.
 */
package com.cn21.yj.device.ui.activity;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.NetworkUtils;

class DeviceSettingActivityClosure7
        implements View.OnClickListener
{
    final DeviceSettingActivity activity;

    DeviceSettingActivityClosure7(DeviceSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // With no network the request is skipped, an error toast is shown and the dialog closed.
        if (!NetworkUtils.isNetworkConnected(this.activity.context))
        {
            this.activity.showToast(this.activity.getString(R.string.yj_comm_network_error));
            this.activity.unbindDialog.dismiss();
            return;
        }
        this.activity.deviceManager.unbindDevice(DeviceSettingActivity.deviceInfo.deviceCode, new DeviceSettingActivityClosure7x1(this));
        // The dialog is closed once the request is issued; the outcome is reported only through
        // the listener.
        this.activity.unbindDialog.dismiss();
    }
}
