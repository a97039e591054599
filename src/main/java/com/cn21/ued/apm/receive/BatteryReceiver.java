/*
 * Turns a battery-changed broadcast into a whole percentage, passes it to
 * UedApplicaionData.setNetworkType, then logs the value read back from
 * UedApplicaionData.networkType.
 */
package com.cn21.ued.apm.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.util.logging.LogUtil2;

/**
 * 监听电量变化
 */
public class BatteryReceiver extends BroadcastReceiver {
    private static String TAG = "BatteryReceiver";

    public static int getBatteryLevel(Context context, Intent batteryChanged) {
        try {
            int level = batteryChanged.getIntExtra("level", 0);
            int scale = batteryChanged.getIntExtra("scale", 100);
            // Float division then truncation: level 57 of scale 100 gives 57, level 3 of scale 4
            // gives 75; a missing level counts as 0 and a missing scale as 100.
            return (int) (((float) level / scale) * 100);
        } catch (Exception e) {
            // Any exception, such as one from a null intent, yields -1 instead of a percentage.
            return -1;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int batteryLevel = getBatteryLevel(context, intent);
        UedApplicaionData.setNetworkType(batteryLevel);
        LogUtil2.logWarn(TAG, "------> The battery change to :" + UedApplicaionData.networkType);

    }

}
