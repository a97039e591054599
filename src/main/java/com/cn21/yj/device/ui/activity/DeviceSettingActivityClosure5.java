/*
 * Scrolls the activity's scroll view to its bottom; 130 is View.FOCUS_DOWN, so fullScroll jumps to
 * the last content.
 */
package com.cn21.yj.device.ui.activity;

class DeviceSettingActivityClosure5
        implements Runnable
{
    final DeviceSettingActivity activity;

    DeviceSettingActivityClosure5(DeviceSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.scrollView.fullScroll(130);
    }
}
