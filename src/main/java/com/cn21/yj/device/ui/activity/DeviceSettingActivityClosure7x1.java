/*
 * Handles the reply to an unbind request. Failure shows a toast and logs a fail event. Success
 * refreshes the main screen, confirms with a toast, logs a success event and opens MainActivity.
 */
package com.cn21.yj.device.ui.activity;

import android.text.TextUtils;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.device.logic.DeviceCallbackHolder;

import java.util.HashMap;
import java.util.Map;

class DeviceSettingActivityClosure7x1
        implements DeviceCallbackHolder.CommandListener
{
    final DeviceSettingActivityClosure7 clickListener;

    DeviceSettingActivityClosure7x1(DeviceSettingActivityClosure7 clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(String message)
    {
        // A null or empty message becomes the server-error string, and that replaced text is also
        // what gets logged as failReason.
        if (TextUtils.isEmpty(message))
            message = this.clickListener.activity.context.getString(R.string.yj_comm_server_error);
        this.clickListener.activity.showToast(message);
        Map<String, String> params = new HashMap<>();
        // deviceCode is read from the static deviceInfo when the reply arrives, not when the
        // request was sent.
        params.put("deviceCode", DeviceSettingActivity.deviceInfo.deviceCode);
        params.put("failReason", message);
        EventTracker.trackEvent("yj_setting_unbind_fail", params);
    }

    @Override
    public void onSuccess()
    {
        this.clickListener.activity.notifyMainActivityUpdate();
        this.clickListener.activity.showToast(this.clickListener.activity.getString(R.string.yj_device_setting_unbind_success));
        EventTracker.trackEvent("yj_setting_unbind_success");
        MainActivity.start(this.clickListener.activity);
    }
}
