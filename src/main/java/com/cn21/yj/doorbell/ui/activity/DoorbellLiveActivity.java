package com.cn21.yj.doorbell.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.cn21.yj.device.model.DeviceInfo;

/**
 * Live view of a doorbell that is online now (a local or new doorbell): the live screen of
 * OtherDoorbellLiveActivity, opened with the doorbell known to be online and with the battery
 * level the caller already has.
 */
public class DoorbellLiveActivity extends OtherDoorbellLiveActivity {

    public static void startLive(Context context, DeviceInfo deviceInfo, int battery) {
        deviceInfo.battery = battery;
        Intent intent = new Intent(context, DoorbellLiveActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("deviceInfoInvalid", false);
        intent.putExtra("deviceStatus", DeviceInfo.STATUS_ONLINE);
        context.startActivity(intent);
    }
}
