/*
 * Wraps a single AutoWeChatBackupManager that exists only between start() and stop(). It also
 * keeps a paused flag and a remaining-file count that survive restarts through Settings and shared
 * preferences. The constructor restores that pair once, pause() writes it when files remain, and
 * stop() clears it through reset(). The status and count getters refresh their cached fields from
 * the live manager when there is one, and otherwise return the restored values, with a pause
 * always reported as PAUSE_BY_USER. resume() either resumes the live manager or, after a restored
 * pause, starts a new one.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.BackupEvent;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.record.BackupTaskInfo;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;

import com.cn21.base.util.common.Logger2;

import java.util.List;

public class WeChatFileAutoSyncManagerV2 {
    /**
     * Shared-preferences key that holds mLeftCount between runs; saveProgress writes it and init
     * reads it.
     */
    private static final String AUTO_SYNC_LEFT_COUNT = "AutoSyncWeChatLeftCount";
    /**
     * Null until start() creates it and again after stop(); while it is null the getters fall back
     * to null, 0 or the cached fields.
     */
    private AutoWeChatBackupManager mWeChatBackupManager;
    private static WeChatFileAutoSyncManagerV2 sInstance;
    private boolean mIsPaused = false;
    private AutoBackupState mStatus = AutoBackupState.STOPPED;
    /**
     * Last known number of files still to back up; it is cached from the manager and persisted
     * only by pause() and reset().
     */
    private int mLeftCount = 0;

    private boolean isContainImage = true;
    private boolean isContainVideo = true;
    private boolean isContainDoc = true;


    /**
     * Lazily creates the shared instance on the first call; after release() the next call builds a
     * new one, which reloads the persisted pause state.
     */
    public static WeChatFileAutoSyncManagerV2 getInstance() {
        if (sInstance == null) {
            sInstance = new WeChatFileAutoSyncManagerV2();
        }
        return sInstance;
    }


    /**
     * Restores the pause flag from Settings and, only when paused, the saved remaining count; a
     * paused state with a count of 0 or below clears mIsPaused, so resume() will not start a
     * manager for it.
     */
    private void init() {
        mIsPaused = Settings.getBackupWeChatIsPaused();
        if (mIsPaused) {
            mStatus = AutoBackupState.PAUSE_BY_USER;
            mLeftCount = ApiEnvironment.getSharedPreferences()
                    .getInt(AUTO_SYNC_LEFT_COUNT, 0);
            if (mLeftCount <= 0) {
                mIsPaused = false;
            }
        } else {
            mLeftCount = 0;
        }
    }

    public static boolean isNull() {
        return sInstance == null;
    }


    private WeChatFileAutoSyncManagerV2() {
        init();
    }

    /**
     * Clears both the in-memory and the persisted pause state and stores a count of 0, so the next
     * init() starts unpaused.
     */
    private void reset() {
        mIsPaused = false;
        Settings.setBackupWeChatIsPaused(mIsPaused);
        mLeftCount = 0;
        saveProgress();
    }

    /**
     * commit() writes synchronously before returning.
     */
    private void saveProgress() {
        ApiEnvironment.getSharedPreferences().edit()
                .putInt(AUTO_SYNC_LEFT_COUNT, mLeftCount).commit();
    }

    public BackupTaskInfo getBackupingInfo() {
        return mWeChatBackupManager != null ? mWeChatBackupManager.getBackupingInfo() : null;
    }

    public List<BackupTaskInfo> getBackupingList() {
        return mWeChatBackupManager != null ? mWeChatBackupManager.getBackupingList() : null;
    }

    public UploadTaskContext getCurrBackupContext() {
        return mWeChatBackupManager != null ? mWeChatBackupManager.getCurrBackupContext() : null;
    }

    public Throwable getLastException() {
        return mWeChatBackupManager != null ? mWeChatBackupManager.getLastException() : null;
    }

    /**
     * When started, reads the live manager's count and caches it in mLeftCount; without a manager,
     * the restored or last cached value is returned.
     */
    public int getLeftCount() {
        if (mWeChatBackupManager != null) {
            mLeftCount = mWeChatBackupManager.getBackupCount();
        }
        return mLeftCount;
    }

    /**
     * The pause flag overrides whatever the manager reports, so a paused sync reads PAUSE_BY_USER
     * whatever state the manager is in.
     */
    public AutoBackupState getStatus() {
        if (mWeChatBackupManager != null) {
            mStatus = mWeChatBackupManager.getState();
        }
        if (mIsPaused) {
            return AutoBackupState.PAUSE_BY_USER;
        }
        return mStatus;
    }

    public int getUnsecureCount() {
        return mWeChatBackupManager != null ? mWeChatBackupManager.getUnsecureCount() : 0;
    }

    /**
     * True only when a last exception exists and AutoWeChatBackupManager.needAutoPauseBackup
     * accepts it.
     */
    public boolean isAutoPauseByException() {
        Throwable e = getLastException();
        if (e != null) {
            return AutoWeChatBackupManager.needAutoPauseBackup(e);
        }
        return false;
    }

    public boolean isContainDoc() {
        return this.isContainDoc;
    }

    public boolean isContainImage() {
        return this.isContainImage;
    }

    public boolean isContainVideo() {
        return this.isContainVideo;
    }

    public boolean isStarted() {
        return mWeChatBackupManager != null;
    }

    /**
     * Pauses the live manager and takes its remaining count; the pause is recorded and persisted
     * only when that count is above 0, so pausing with nothing left does not mark the sync as
     * paused.
     */
    public void pause() {
        if (mWeChatBackupManager != null) {
            mWeChatBackupManager.pause();
            mLeftCount = mWeChatBackupManager.getBackupCount();
        }
        if (mLeftCount > 0) {
            mIsPaused = true;
            Settings.setBackupWeChatIsPaused(mIsPaused);
            saveProgress();
        }
    }

    /**
     * Acts on the shared instance rather than on this; it pauses, but does not stop, the manager
     * and then drops the reference, so the next getInstance() builds a fresh object.
     */
    public void release() {
        if (sInstance != null) {
            if (sInstance.mWeChatBackupManager != null) {
                sInstance.mWeChatBackupManager.pause();
            }
            sInstance = null;
        }
    }

    /**
     * With no manager, a restored pause triggers start(); in every case the pause flag is then
     * cleared and persisted.
     */
    public void resume() {
        if (mWeChatBackupManager != null) {
            mWeChatBackupManager.resume();
        }
        else if (mIsPaused) {
            start();
        }
        mIsPaused = false;
        Settings.setBackupWeChatIsPaused(mIsPaused);
    }

    public void scanImmediately() {
        // Queues a BackupEvent with code 1 on the live manager; does nothing before start().
        if (mWeChatBackupManager != null) {
            mWeChatBackupManager.addBackupEvent(new BackupEvent(1));
        }
    }

    public void setContainDoc(boolean isContainDoc) {
        this.isContainDoc = isContainDoc;
    }

    public void setContainImage(boolean isContainImage) {
        this.isContainImage = isContainImage;
    }

    public void setContainVideo(boolean isContainVideo) {
        this.isContainVideo = isContainVideo;
    }

    /**
     * Creates and initialises the manager only once, reading the image, video and doc choices from
     * Settings at that moment; later calls only call start() on the existing manager.
     */
    public void start() {
        if (mWeChatBackupManager == null) {
            Logger2.info("WeChatFileAutoSyncManagerV2", "new start");
            mWeChatBackupManager = new AutoWeChatBackupManager();
            mWeChatBackupManager.init(ApiEnvironment.getAppContext(),Settings.getWeChatBackupImageSeeting(),Settings.getWeChatBackupVideoSeeting(),Settings.getWeChatBackupDocSeeting());
        }
        Logger2.info("WeChatFileAutoSyncManagerV2", "start");
        mWeChatBackupManager.start();
    }

    /**
     * Stops and discards the manager, then clears the persisted pause state, so a later start
     * begins fresh.
     */
    public void stop() {
        if (mWeChatBackupManager != null) {
            mWeChatBackupManager.stop();
            mWeChatBackupManager = null;
        }
        mStatus = AutoBackupState.STOPPED;
        reset();
    }
}
