/*
 * Receives device status callbacks for DeviceSettingActivity and keeps the static detail-tip state
 * in step: a cleared event turns the tip off, and a tip event turns it on and sets a highlighted
 * hint on the detail item.
 */
package com.cn21.yj.device.ui.activity;

import android.text.SpannableString;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.logic.FirmwareChecker;

class DeviceSettingActivityClosure4
        implements FirmwareChecker.DeviceStatusListener
{
    final DeviceSettingActivity activity;

    DeviceSettingActivityClosure4(DeviceSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDetailCleared(String tipText)
    {
        DeviceSettingActivity.showDetailTip = false;
        DeviceSettingActivity.detailTipText = tipText;
    }

    @Override
    public void onDetailTip(String tipText, String message)
    {
        DeviceSettingActivity.showDetailTip = true;
        DeviceSettingActivity.detailTipText = tipText;
        SpannableString hint = NetworkUtils.highlight(this.activity.getString(R.string.yj_device_setting_detail_tip), this.activity.getString(R.string.yj_device_setting_detail_tip));
        this.activity.detailItem.setHint(hint);
    }

    /**
     * Errors, load completion and plain messages are ignored, leaving the tip state unchanged.
     */
    @Override
    public void onError(int code, String message)
    {
    }

    @Override
    public void onLoaded()
    {
    }

    @Override
    public void onMessage(String message)
    {
    }
}
