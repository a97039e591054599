/*
 * Reacts to the user picking all-day or custom push time, storing the choice in the activity's
 * allDay flag and calling access$6000 with false and true.
 */
package com.cn21.yj.device.ui.activity;

import android.widget.RadioGroup;

class DeviceSettingActivityClosure9
        implements RadioGroup.OnCheckedChangeListener
{
    final DeviceSettingActivity activity;

    DeviceSettingActivityClosure9(DeviceSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Ignore changes made while the radio buttons are being updated programmatically
        if (this.activity.updatingRadio)
            return;
        // Ids matching neither radio button fall through and change nothing; both branches make
        // the same call and differ only in the allDay value.
        if (checkedId == this.activity.allDayRadio.getId())
        {
            this.activity.allDay = true;
            DeviceSettingActivity.access$6000(this.activity, false, true);
        }
        else if (checkedId == this.activity.customTimeRadio.getId())
        {
            this.activity.allDay = false;
            DeviceSettingActivity.access$6000(this.activity, false, true);
        }
    }
}
