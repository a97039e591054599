/*
 * Fronts automatic album backup as a single shared instance that wraps one AutoAlbumBackupManager.
 * start() creates that manager on first use and stop() stops it and drops it. pause() and resume()
 * forward to the manager and also track a user-pause flag. That flag is kept in Settings and the
 * remaining-item count in shared preferences, so init() can restore a pause when the instance is
 * built again. The status and count getters refresh their cached fields from the manager when one
 * exists, and otherwise return the restored values.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.BackupEvent;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;

/**
 * 自动备份操作管理类
 *
 */
public class AutoSyncManagerV2 {

	/**
	 * 剩余自动备份数目
	 */
	private static final String AUTO_SYNC_LEFT_COUNT = "AutoSyncLeftCount";

	/**
	 * 实例化对象
	 */
	private static AutoSyncManagerV2 sInstance = null;
	
	
	/**
	 * 备份管理员
	 */
	private AutoAlbumBackupManager mAlbumBackupManager;

	/**
	 * 是否暂停
	 */
	private boolean mIsPaused = false;

	/**
	 * 备份状态
	 */
	private AutoBackupState mStatus = AutoBackupState.STOPPED;

	/**
	 * 剩余数目
	 */
	private int mLeftCount = 0;

	private AutoSyncManagerV2() {
		init();
	}

	/**
	 * 获取实例化对象
	 * @return
	 */
	public static AutoSyncManagerV2 getInstance() {
		// Builds the instance on the first call, which runs init() and restores any persisted
		// pause state.
		if (sInstance == null) {
			sInstance = new AutoSyncManagerV2();
		}
		return sInstance;
	}


	/**
	 * 初始化
	 */
	private void init(){
		// Restores a pause stored earlier: status starts as PAUSE_BY_USER and the saved count is
		// loaded. A saved count of 0 or less clears the in-memory flag, so resume() will not start
		// a backup from this state.
		mIsPaused = Settings.getBackupImageIsPaused();
		if(mIsPaused){
			mStatus = AutoBackupState.PAUSE_BY_USER;
			mLeftCount = ApiEnvironment.getSharedPreferences().getInt(AUTO_SYNC_LEFT_COUNT, 0);
			if(mLeftCount <= 0){
				mIsPaused = false;
			}
		}else{
			mLeftCount = 0;
		}
	}


	public static boolean isNull() {
		return sInstance == null;
	}

	/**
	 * 重置
	 */
	private void reset(){
		// Clears both persisted values together, so a later init() restores no pause.
		mIsPaused = false;
		Settings.setBackupImageIsPaused(mIsPaused);
		mLeftCount = 0;
		saveProgress();
	}

	/**
	 * 保存进度
	 */
	private void saveProgress(){
		// commit() writes synchronously, so the count is stored before this method returns.
		ApiEnvironment.getSharedPreferences().edit().putInt(AUTO_SYNC_LEFT_COUNT, mLeftCount).commit();
	}

	/**
	 * 获取当前备份上下文
	 * @return
     */
	public UploadTaskContext getCurrBackupContext(){
		return mAlbumBackupManager != null ? mAlbumBackupManager.getCurrBackupContext() : null;
	}

	/**
	 * 获取上一个异常
	 * @return
	 */
	public Throwable getLastException() {
		return mAlbumBackupManager != null ? mAlbumBackupManager.getLastException() : null;
	}
	
	/**
	 * 获取剩余数目
	 * @return
	 */
	public int getLeftCount(){
		// Refreshes the cached count from the live manager; without one, it returns the value
		// restored by init() or saved by pause().
		if(mAlbumBackupManager != null){
			mLeftCount = mAlbumBackupManager.getBackupCount();
		}
		return mLeftCount;
	}

	/**
	 * 获取状态
	 * @return
	 */
	public AutoBackupState getStatus(){
		if (null != mAlbumBackupManager) {
			mStatus = mAlbumBackupManager.getState();
		}
		// The user-pause flag overrides whatever state the manager reports.
		return mIsPaused ? AutoBackupState.PAUSE_BY_USER : mStatus;
	}

	/**
	 * 获取未加密总数
	 * @return
     */
	public int getUnsecureCount() {
		return mAlbumBackupManager != null ? mAlbumBackupManager.getUnsecureCount() : 0;
	}

	/**
	 * 暂停
	 */
	public void pause(){

		// The count is read after the manager pauses. The pause is recorded and persisted only
		// when items remain; with a count of 0 the flag is left as it was.
		if (null != mAlbumBackupManager) {
			mAlbumBackupManager.pause();
			mLeftCount = mAlbumBackupManager.getBackupCount();
		}

		if (mLeftCount > 0) {
			mIsPaused = true;
			Settings.setBackupImageIsPaused(mIsPaused);
			saveProgress();
		}
	}

	/**
	 * 释放
	 */
	public void release(){
		// Pauses rather than stops the manager, so persisted state is untouched. It then drops the
		// instance, and the next getInstance() builds a fresh one with no manager.
		if(sInstance != null){
			if(sInstance.mAlbumBackupManager != null){
				sInstance.mAlbumBackupManager.pause();
			}
			sInstance = null;
		}
	}


	/**
	 * 恢复
	 */
	public void resume(){
		// A live manager is resumed directly; with no manager, a restored pause starts a new one
		// through start(). In every case the pause flag is then cleared and persisted.
		if(mAlbumBackupManager != null){
			mAlbumBackupManager.resume();
		}else if(mIsPaused){
			start();
		}
		mIsPaused = false;
		Settings.setBackupImageIsPaused(mIsPaused);
	}

	/**
	 * 马上扫描
	 */
	public void scanImmediately(){
		if (mAlbumBackupManager != null) {
			mAlbumBackupManager.addBackupEvent(new BackupEvent(BackupEvent.EVENT_SCAN_CONTENT));
		}
	}


	/**
	 * 开始
	 */
	public void start(){

		// The manager is created and initialised once per start/stop cycle, and repeated start()
		// calls reuse it.
		if (null == mAlbumBackupManager) {
			mAlbumBackupManager = new AutoAlbumBackupManager();
			mAlbumBackupManager.init(ApiEnvironment.getAppContext());
		}
		mAlbumBackupManager.start();
	}

	/**
	 * 停止
	 */
	public void stop(){
		if (null != mAlbumBackupManager) {
			mAlbumBackupManager.stop();
			mAlbumBackupManager = null;
		}

		// With the manager gone, getStatus returns this cached STOPPED until start() runs again.
		mStatus = AutoBackupState.STOPPED;

		reset();
	}
}
