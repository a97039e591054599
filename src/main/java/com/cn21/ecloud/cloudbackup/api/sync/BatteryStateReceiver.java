/*
 * Caches battery percent and charging state from system battery broadcasts, copies them to
 * PhoneStateHelper, and sends message 3 to the owner's handler. canBackupImage then decides from
 * these cached values whether automatic backup may run.
 */
package com.cn21.ecloud.cloudbackup.api.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;

public class BatteryStateReceiver extends BroadcastReceiver {
	
	public static final String ACTION_BATTERY_SETTING_CHANGED="actionBatterySettingChanged";
	
	public static final int BACKUP_MINIMUM_BATTERY = 20;
	
	private Handler handler;
	private int mBatteryPercent;
	
	private boolean mIsCharging;
	
	public BatteryStateReceiver(Handler handler) {
		super();
		this.handler=handler;
	}

	/**
	 * 获得电池电量百分比。
	 */
	private int getBatteryPercent(int level, int scale){
		// Gives 0 for missing or inconsistent extras: level 45 of scale 50 gives 90, while a scale
		// of -1 or a level above the scale gives 0.
		return level<=scale && scale>0 ? level*100/scale : 0;
	}
	
	public boolean canBackupImage(boolean autoBackupRequestCharging){
		if(autoBackupRequestCharging){
			return mIsCharging;
		}else{
			// Without a charging requirement, 20 percent or more, or charging at any level, is
			// enough; 19 percent unplugged returns false.
			return mBatteryPercent>=BACKUP_MINIMUM_BATTERY || mIsCharging;
		}
	}
	


	public int getBatteryPercent() {
		return mBatteryPercent;
	}

	public boolean isCharging() {
		return mIsCharging;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {			
			int level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale=intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			mBatteryPercent=getBatteryPercent(level,scale);
			
			int status=intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A full battery counts as charging, so a plugged-in device at 100 percent still
			// allows charging-only backup.
			mIsCharging = status==BatteryManager.BATTERY_STATUS_CHARGING ||
					status==BatteryManager.BATTERY_STATUS_FULL;
			
			PhoneStateHelper.setBatteryPercent(mBatteryPercent);
			PhoneStateHelper.setIsCharging(mIsCharging);
			
			// 3: 电池状态改变
			handler.sendEmptyMessage(3);			
		} else if(action.equals(ACTION_BATTERY_SETTING_CHANGED)) {
			// A settings change triggers the same re-check with the cached values, which are left
			// unchanged.
			handler.sendEmptyMessage(3);
		}
	}

}
