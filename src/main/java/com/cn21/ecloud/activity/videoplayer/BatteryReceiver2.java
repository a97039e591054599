/*
 * Receives battery-change broadcasts and writes the charge percentage and charging flag straight
 * into the owning BatteryTimeView's fields, which its periodic refresh later reads and draws.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver2 extends BroadcastReceiver {
    
    final BatteryTimeView owner;

    BatteryReceiver2(BatteryTimeView owner) {
        this.owner = owner;
    }
    
    private int getBatteryPercent(int level, int scale) {
        int percent = 0;
        // Missing extras arrive as -1, so a non-positive scale or a level above scale yields 0;
        // otherwise integer division truncates, e.g. level 45, scale 50 gives 90.
        if (scale > 0 && level <= scale) {
            percent = level * 100 / scale;
        }
        return percent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        owner.batteryPercent = getBatteryPercent(level, scale);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too, so it also gets the charging look.
        owner.mIsCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
