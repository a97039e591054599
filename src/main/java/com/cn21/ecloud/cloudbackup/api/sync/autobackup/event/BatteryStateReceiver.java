/*
 * Tracks battery level and charging state from system battery broadcasts and publishes both to
 * PhoneStateHelper. On every update or battery-setting change it posts an EVENT_BATTERY
 * BackupEvent to the Handler. canBackupImage() applies the cached state as the backup rule: video
 * needs the charger, while photos need 20 percent or the charger.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;

/**
 * 电池检测类
 *
 */
public class BatteryStateReceiver extends BroadcastReceiver {

	/**
	 * 备份的最小电池
	 */
	public final static int BACKUP_MINIMUM_BATTERY = 20;

	/**
	 * 设置改变Action
	 */
	public final static String ACTION_BATTERY_SETTING_CHANGED = "actionBatterySettingChanged";
	
	/**
	 * 处理器
	 */
	private Handler handler;
	
	/**
	 * 是否正在电池充电
	 */
	private boolean mIsCharging;
	/**
	 * 电池百分比
	 */
	private int mBatteryPercent;

	public BatteryStateReceiver(Handler handler) {
		this.handler = handler;
		
		// PhoneStateHelper is seeded with values that allow backup. This object's own fields stay
		// 0 and false until the first battery broadcast, so canBackupImage() returns false before
		// then.
		PhoneStateHelper.setBatteryPercent(BACKUP_MINIMUM_BATTERY);
		PhoneStateHelper.setIsCharging(true);
	}

	/**
	 * 获取电池百分比
	 * @param level
	 * @param scale
	 * @return
	 */
	private int getBatteryPercent(int level, int scale) {
		int percent = 0;
		// Example: level 45 with scale 100 gives 45. Missing extras give -1 and -1, which fail
		// scale > 0 and give 0.
		if (level <= scale && scale > 0) {
			percent = level * 100 / scale;
		}
		return percent;
	}
	
	/**
	 * @param isBackupVedio 是否备份视频
	 */
	public boolean canBackupImage(boolean isBackupVedio){
		// Example: for photos, 19 percent while not charging gives false and 20 percent gives
		// true. Video is refused whenever the device is not charging.
		return isBackupVedio ? mIsCharging : (mBatteryPercent >= BACKUP_MINIMUM_BATTERY || mIsCharging);
	}

	/**
	 * 获取当前电池百分比
	 * @return
	 */
	public int getBatteryPercent() {
		return mBatteryPercent;
	}

	/**
	 * 判断是否正在电池充电
	 * @return
	 */
	public boolean isCharging() {
		return mIsCharging;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 当检测到有电池电量改变时执行
		String batteryAction = intent.getAction();
		if (batteryAction.equals(Intent.ACTION_BATTERY_CHANGED)) {

			// The level is normalised to a percentage, since scale need not be 100.
			mBatteryPercent = getBatteryPercent(intent.getIntExtra("level", -1), intent.getIntExtra(
					"scale", -1));
			int status = intent.getIntExtra("status", -1);
			// 手机是否正在充电，包括充满电
			mIsCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
			PhoneStateHelper.setBatteryPercent(mBatteryPercent);
			PhoneStateHelper.setIsCharging(mIsCharging);

			Message msg = new Message();
			msg.obj = new BackupEvent(BackupEvent.EVENT_BATTERY);
			handler.sendMessage(msg);
		} else if (batteryAction.equals(ACTION_BATTERY_SETTING_CHANGED)) {
			// A setting change posts the same event without updating the cached level or charging
			// state.
			Message msg = new Message();
			msg.obj = new BackupEvent(BackupEvent.EVENT_BATTERY);
			handler.sendMessage(msg);
		}
	}
}
