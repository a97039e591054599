/*
 * Cancel button of the rename dialog: it closes the dialog without renaming and logs a cancel
 * event to the event tracker.
 */
package com.cn21.yj.device.ui.activity;

import android.view.View;

import com.cn21.yj.app.utils.EventTracker;

class DeviceSettingActivityClosure6
        implements View.OnClickListener
{
    final DeviceSettingActivity activity;

    DeviceSettingActivityClosure6(DeviceSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.renameDialog.dismiss();
        EventTracker.trackEvent("yj_setting_rename_cancel");
    }
}
