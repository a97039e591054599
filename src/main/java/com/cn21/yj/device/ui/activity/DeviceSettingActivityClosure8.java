/*
 * Cancel button of the unbind dialog: it only closes the dialog, so no unbind request is sent and
 * nothing is tracked.
 */
package com.cn21.yj.device.ui.activity;

import android.view.View;

class DeviceSettingActivityClosure8
        implements View.OnClickListener
{
    final DeviceSettingActivity activity;

    DeviceSettingActivityClosure8(DeviceSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.unbindDialog.dismiss();
    }
}
