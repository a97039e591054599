/*
 * Defines integer auto-backup states and derives a remaining-photo count and a pause reason from
 * them. getLeftPhotoTasks uses AutoSyncManager's stored count while backup is paused. Otherwise it
 * computes the count from the SyncService's current mission and falls back to the manager's count.
 * getPauseType checks conditions in a fixed order: network, wifi, the charging requirement,
 * battery level, then whether anything is left. It reports RUNNING when none of them applies.
 */
package com.cn21.ecloud.cloudbackup.api.sync.auto;

import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.SyncService;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;

/**
 * 自动备份状态类
 * 
 *
 */
public class AutoSyncStatus {
	// *****************************************************************
	// 任务状态的定义，把任务的运行情况主动的进行分类
	/**
	 * 手动暂停
	 */
	public static final int PAUSED_BY_USER = 0;

	/**
	 * 运行中
	 */
	public static final int RUNNING = 1;

	/**
	 * 全部备份完成
	 */
	public static final int COMPLETED = 2;

	/**
	 * 等待网络
	 */
	public static final int PAUSE_NO_NETWORK = 3;
	
	/**
	 * 等待wifi
	 */
	public static final int PAUSE_WAIT_WIFI = 4;

	/**
	 * 等待充电
	 */
	public static final int PAUSE_WAIT_CHARGE = 5;

	/**
	 * 电池电量不足
	 */
	public static final int PAUSE_LOW_BATEERY = 6;

	// *****************************************************************
	
	/**
	 * 获取还剩多少个文件需要同步
	 * @return
	 */
	public static int getLeftPhotoTasks(SyncService syncService){
		int leftCount = 0;
		
		if (Settings.getBackupImageIsPaused() && !AutoSyncManager.isNull()) {
			leftCount = AutoSyncManager.getInstance().getLeftCount();
		} else {
			// 获得当前的任务
			String missionId = null;
			if (syncService != null) {
				missionId = syncService.getCurrentMissionId();
			}
			
			// missionId is set only when syncService is non-null, so syncService is non-null here.
			// The result is needed minus succeeded; e.g. 30 needed and 12 uploaded gives 18.
			if (missionId != null) {
				MissionStatus missionStatus = syncService.getMissionStatus(missionId);
				if (missionStatus != null) {
					leftCount = missionStatus.getCurrentJobStatus().getNeedUploadCount()
							- missionStatus.getCurrentJobStatus().getUploadSuccessCount();
				}
			}

			// A zero or negative computed count falls back to the manager's count, but only if the
			// manager instance exists.
			if (leftCount <= 0 && !AutoSyncManager.isNull()) {
				leftCount = AutoSyncManager.getInstance().getLeftCount();
			}
		}
		return leftCount;
	}

	/**
	 * 获取暂停的类型
	 * @return
	 */
	private static int getPauseType(SyncService syncService){
		int pasueType = RUNNING;
		int code = PhoneStateHelper.checkBackupEnvironment(false);
		// 4 表示无网络，0 和 1 表示可用的 wifi 环境
		if (code == 4) {
			pasueType = PAUSE_NO_NETWORK;
		} else {
			// Every code other than 4, 0 and 1 is treated as a connection without usable wifi.
			if (code != 0 && code != 1) {
				pasueType = PAUSE_WAIT_WIFI;
			} else {
				if (Settings.getPowerConstrainSetting() && !PhoneStateHelper.getIsCharging()) {
					pasueType = PAUSE_WAIT_CHARGE;
				} else {
					// Below 20 percent counts as low battery, and exactly 20 passes.
					if (PhoneStateHelper.getBatteryPercent() < 20) {
						pasueType = PAUSE_LOW_BATEERY;
					} else {
						// Only a count of exactly 0 gives COMPLETED; any other value, including a
						// negative one, leaves RUNNING.
						if(getLeftPhotoTasks(syncService) == 0){
							pasueType = COMPLETED;
						}
					}
				}

			}
		}
		return pasueType;
	}
}
