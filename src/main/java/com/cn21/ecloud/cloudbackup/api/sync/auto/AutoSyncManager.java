/*
 * Holds the process-wide auto-sync pause flag, status and remaining file count, loaded from
 * persisted settings when getInstance() first creates the instance. pause() takes effect only
 * while files remain: it persists the flag and count and broadcasts a pause action. resume()
 * clears the flag and broadcasts a resume action only if auto backup is enabled. updateState()
 * feeds in progress, and shutdown() drops the singleton so the next getInstance() reloads from
 * storage.
 */
package com.cn21.ecloud.cloudbackup.api.sync.auto;

import android.content.Intent;
import android.content.SharedPreferences;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;

public class AutoSyncManager {

	private static final String AUTO_SYNC_LEFT_COUNT = "AutoSyncLeftCount";

	private static AutoSyncManager sInstance = null;

	// 同步是否被暂停
	private boolean mIsPaused;

	// 同步的状态
	private int mStatus;

	// 还剩多少个文件需要同步
	private int mLeftCount;

	private AutoSyncManager() {
		init();
	}

	/**
	 * Creation is lazy and unsynchronized, and the first call reads settings and shared
	 * preferences.
	 */
	public static AutoSyncManager getInstance() {
		if (sInstance == null) {
			sInstance = new AutoSyncManager();
		}
		return sInstance;
	}

	private void init() {
		mIsPaused = Settings.getBackupImageIsPaused();
		if (mIsPaused) {
			mStatus = AutoSyncStatus.PAUSED_BY_USER;
			mLeftCount = ApiEnvironment.getSharedPreferences().getInt(AUTO_SYNC_LEFT_COUNT, 0);
			// The pause flag is dropped when the stored count is zero or less, while mStatus keeps
			// the value just assigned.
			if(mLeftCount<=0){
				mIsPaused = false;
			}
		} else {
			mStatus = AutoSyncStatus.RUNNING;
			mLeftCount = 0;
		}
	}

	public static boolean isNull() {
		return sInstance == null;
	}

	/**
	 * 记住要保存这些进度
	 */
	private void saveProgress() {
		SharedPreferences sp = ApiEnvironment.getSharedPreferences();
		sp.edit().putInt(AUTO_SYNC_LEFT_COUNT, mLeftCount).commit();
	}

	public int getLeftCount() {
		return mLeftCount;
	}

	/**
	 * 获得记录中的自动同步状态
	 * 
	 * @return
	 */
	public int getStatus() {
		// The pause flag overrides whatever status updateState() last stored.
		return mIsPaused ? AutoSyncStatus.PAUSED_BY_USER : mStatus;
	}

	public void pause() {
		if(this.mLeftCount>0){
			this.mIsPaused = true;
			Settings.setBackupImageIsPaused(this.mIsPaused);
			saveProgress();
			ApiEnvironment.getAppContext().sendBroadcast(new Intent("com.cn21.ecloud.cloudbackup.api.PauseAutoSync"));
		}
	}
	
	public void reset(){
		this.mIsPaused = false;
		Settings.setBackupImageIsPaused(this.mIsPaused);
		this.mStatus = AutoSyncStatus.RUNNING;
		this.mLeftCount = 0;
		saveProgress();
	}

	public void resume() {
		this.mIsPaused = false;
		Settings.setBackupImageIsPaused(this.mIsPaused);
		if (Settings.getAutoBackupSetting()) {
			ApiEnvironment.getAppContext().sendBroadcast(
					new Intent("com.cn21.ecloud.cloudbackup.api.ResumeAutoSync"));
			this.mStatus = AutoSyncStatus.RUNNING;
		}
	}

	public void shutdown() {
		sInstance = null;
	}

	public void updateState(int status, int leftCount) {
		this.mStatus = status;
		this.mLeftCount = leftCount;
		// Reaching zero remaining files clears the in-memory pause flag only; the persisted paused
		// setting is left unchanged.
		if(this.mLeftCount <= 0){
			mIsPaused = false;
		}
	}
}
