/*
 * Drives automatic photo backup as a state machine fed by a queue of BackupEvent objects. Events
 * arrive from the receiver through the Handler callback or from internal calls, and one background
 * thread takes them in FIFO order to scan the configured folders, queue upload tasks, or re-check
 * network, charging and battery. Upload results come back through the observer, which records
 * finished files, drops them from the pending list and sets COMPLETED when that list empties. init
 * must run before start, pause, resume or stop, because those use the upload manager and receiver
 * that init creates.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.AutoBackupReceiver;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.BackupEvent;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.LocalPhotoScanner;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.AlbumUploadManager;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.TransferInfo;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadObserver;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTask;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;
import com.cn21.ecloud.cloudbackup.api.util.BackedFile;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class AutoAlbumBackupManager {

    /**
     * Receives per-file upload results from the upload manager it is registered with in init, and
     * keeps the pending list, the unsecure count and the last exception in step with them.
     */
    class AlbumUploadObserver implements UploadObserver {
        /**
         * Removing the last pending file moves a RUNNING backup to COMPLETED; in any other state
         * the status is left alone, so a paused backup is not marked complete.
         */
        private void removePicture(PictureData data) {
            mBackupPictureList.remove(data);
            if (mBackupPictureList.isEmpty() && isRunning()) {
                mStatus = AutoBackupState.COMPLETED;
            }
        }

        @Override
        public void onCompleted(TransferInfo info) {
            UploadTaskContext context = info.taskContext;
            // The lookup matches on path only. If the file was already dropped from the pending
            // list, for instance by doCheckTaskRemove, no database row is written.
            PictureData data = findPictureData(context.localFilePath, context.md5);
            if (data != null) {
                SimpleDbHelper.getInstance().add(data.name, "1", data.path, context.md5, info.security);
                removePicture(data);
            }

            // Files uploaded without the security flag add to the unsecure count instead of being
            // reported per file. The next scan resets that count through filterSecureFile.
            if (!info.security) {
                mUnSecureCount++;
            } else {
                ReportHelper.reportActionPerFile(SubEvent.Action.BackupImage);
            }

            ReportHelper.sendCommonUploadUserAction(true, context.uploadFileId, context.localFilePath, context.serverHost);

            saveLastBackupTime();

            mLastException = null;

            // BackedFile is built from the task context rather than from the PictureData, so it is
            // posted even when findPictureData returned null.
            BackedFile backedFile = new BackedFile();
            backedFile.setName(FileUtils.getFileName(context.localFilePath));
            backedFile.setType("1");
            backedFile.setFilePath(context.localFilePath);
            backedFile.setFileHash(context.md5);
            backedFile.setSecure(info.security);

            ReportHelper.sendEventBus(backedFile);
        }

        @Override
        public void onError(TransferInfo info) {
            // Errors that arrive while the backup is not RUNNING are ignored, and the task is left
            // in the upload manager as it is.
            if (!isRunning()) {
                return;
            }

            Throwable exception = info.lastException;

            // reason 86: over the upload limit, pause until another day
            if (exception != null && exception instanceof ECloudResponseException
                    && ((ECloudResponseException) exception).getReason() == 86) {
                // pause sets PAUSE_BY_USER before the exception is stored, which makes
                // isPausedByOverLimitException true. The stored date lets processNoResponding
                // resume on a later calendar day.
                pause();
                AppPreferences.setAutoBackupPauseByOverLimitTime(mContext, new Date());
                mLastException = exception;
            } else if (info.errorCount < 5) {
                mUploadManager.resume(info.handlerId);
            } else {
                mUploadManager.remove(info.handlerId);
                UploadTaskContext context = info.taskContext;
                PictureData data = findPictureData(context.localFilePath, context.md5);
                if (data != null) {
                    removePicture(data);
                }

                ReportHelper.sendCommonUploadUserAction(false, context.uploadFileId, context.localFilePath, context.serverHost);
            }
        }
    }

    /**
     * The Handler is built without an explicit Looper, so this callback runs on the looper of the
     * thread that called init. It only forwards BackupEvent payloads into the queue, and returning
     * false lets the Handler's own handleMessage run as well.
     */
    private class EventHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof BackupEvent) {
                addBackupEvent((BackupEvent) msg.obj);
            }
            return false;
        }
    }

    /**
     * This thread is the single consumer of the event queue. It loops until shutdown sets
     * mShutdown, then ends after its current pass.
     */
    private class EventProcessThread extends Thread {
        private boolean mShutdown = false;

        /**
         * Each file joins the pending list before its upload is queued, so findPictureData can
         * match a completion that arrives quickly. doScanContent passes 0 as the uploadFileId.
         */
        private void addBackupTask(List<PictureData> localPicturelist, long uploadFileId) {
            if (null != localPicturelist) {
                mBackupPictureList.addAll(localPicturelist);

                for (PictureData data : localPicturelist) {
                    UploadTaskContext taskContext = new UploadTaskContext(uploadFileId, data.path, data.md5);
                    UploadTask task = new UploadTask(taskContext);
                    mUploadManager.add(task);
                }
            }
        }

        /**
         * Idle time builds up only while COMPLETED, and any other state resets it. At 100 ms per
         * idle pass, the total first exceeds 15000 on the 151st pass (15100 > 15000), which queues
         * a rescan.
         */
        private void doCompleteIdle(long time) {
            if (mStatus == AutoBackupState.COMPLETED) {
                mCompleteIdleTime += time;

                if (mCompleteIdleTime > SCAN_AUTO_INTERVAL) {
                    mCompleteIdleTime = 0;
                    addBackupEvent(new BackupEvent(BackupEvent.EVENT_SCAN_CONTENT));
                }
            } else {
                mCompleteIdleTime = 0;
            }
        }

        /**
         * While RUNNING, pending tasks that are no longer wanted are dropped, and files already
         * pending are filtered out of the results. In any other state the pending list is cleared
         * and rebuilt from this scan.
         */
        private void doScanContent() {
            LOGGER.debug("AutoAlbumBackupManager: doScanContent begin");

            List<String> dirs = AlbumBackupSettings.getAutoBackupDirs();
            List<PictureData> localDatas = LocalPhotoScanner.scan(dirs);

            if (mStatus == AutoBackupState.RUNNING) {
                doCheckTaskRemove(dirs);
                localDatas = LocalPhotoScanner.filterPhotoNoRepeat(mBackupPictureList, localDatas);
            } else {
                mBackupPictureList.clear();
            }

            localDatas = filterSecureFile(localDatas);

            LOGGER.debug("AutoAlbumBackupManager: doScanContent localDatas.size():" + localDatas.size());

            // The state can become PAUSE_BY_USER or STOPPED during the scan. If so, no tasks are
            // added, and a PREPAREING start settles as COMPLETED.
            if (!isNoResponding()) {
                LOGGER.debug("AutoAlbumBackupManager: doScanContent try add BackupTask");
                // New files switch the state to RUNNING. With nothing new and nothing pending the
                // backup is COMPLETED. With nothing new but files still pending, the state is
                // unchanged.
                if (localDatas.size() > 0) {
                    addBackupTask(localDatas, 0);
                    mStatus = AutoBackupState.RUNNING;
                } else if (mBackupPictureList.isEmpty()) {
                    mStatus = AutoBackupState.COMPLETED;
                }
            } else {
                LOGGER.debug("AutoAlbumBackupManager: doScanContent can not add Task, state = " + mStatus.toString());
                if (mStatus == AutoBackupState.PREPAREING) {
                    mStatus = AutoBackupState.COMPLETED;
                }
            }

            LOGGER.debug("AutoAlbumBackupManager: doScanContent end, find localDatas:" + localDatas.size());
        }

        private void processEvent(BackupEvent event) {
            LOGGER.debug("AutoAlbumBackupManager: processEvent event:" + event.toString());

            // If scanning is not allowed, a PREPAREING start takes the current pause type so it
            // does not stay PREPAREING. SETTING also re-registers the receivers and queues a
            // rescan.
            switch (event.event) {
                case BackupEvent.EVENT_SCAN_CONTENT:
                    if (isCanScan()) {
                        doScanContent();
                    } else {
                        LOGGER.debug("AutoAlbumBackupManager: No Need to Scan, state:" + mStatus.name());
                        if (mStatus == AutoBackupState.PREPAREING) {
                            mStatus = getPauseType();
                        }
                    }
                    break;
                case BackupEvent.EVENT_NETWORK:
                case BackupEvent.EVENT_BATTERY:
                    doCheckAvailable();
                    break;
                case BackupEvent.EVENT_SETTING:
                    doCheckAvailable();
                    doChangeSetting();
                    break;
                default:
                    break;
            }
        }

        /**
         * While the backup is paused or stopped, events are consumed without effect. The one
         * exception is an over-limit pause, which is resumed once the date differs from the stored
         * pause date.
         */
        private void processNoResponding() {

            if (isPausedByOverLimitException()) {
                Date currDate = new Date();
                Date lastCheckDate = AppPreferences.getAutoBackupPauseByOverLimitTime(mContext);
                if (!DateUtils.isSameDate(currDate, lastCheckDate)) {
                    resume();
                }
            }

        }

        @Override
        public void run() {
            // Each event is followed by a 1 ms sleep. An empty queue sleeps 100 ms and passes that
            // time to doCompleteIdle, so the rescan timer advances only while the queue is empty.
            while (!mShutdown) {
                BackupEvent event = getNextEvent();
                if (event != null) {
                    if (!isNoResponding()) {
                        processEvent(event);
                    } else {
                        processNoResponding();
                    }

                    SystemClock.sleep(1);
                } else {
                    SystemClock.sleep(100);
                    doCompleteIdle(100);
                }
            }
        }

        public void shutdown() {
            mShutdown = true;
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * Idle milliseconds spent in COMPLETED before doCompleteIdle queues a rescan.
     */
    private static final long SCAN_AUTO_INTERVAL = 1000L * 15;
    Context mContext;
    private AutoBackupReceiver mBackupReceriver;
    private Handler mHandler;
    private AutoBackupState mStatus = AutoBackupState.STOPPED;
    private Throwable mLastException = null;
    /**
     * The Handler thread, the event thread and public callers all share this queue. Locking on it
     * keeps the check-and-remove in getNextEvent atomic.
     */
    private final List<BackupEvent> mEventList = new CopyOnWriteArrayList<>();
    /**
     * Files queued for upload that have not yet finished or been given up on. When this list is
     * empty, the backup counts as COMPLETED.
     */
    private final List<PictureData> mBackupPictureList = new CopyOnWriteArrayList<>();
    private int mUnSecureCount = 0;
    private long mCompleteIdleTime = 0;
    private AlbumUploadManager mUploadManager;

    private EventProcessThread mEventThread = null;

    public AutoAlbumBackupManager() {
        mStatus = AutoBackupState.STOPPED;
    }

    private void clearEventList() {
        synchronized (mEventList) {
            if (!mEventList.isEmpty()) {
                mEventList.clear();
            }
        }
    }

    /**
     * Receivers are registered again, then a rescan is queued. doScanContent reads the folders and
     * the video option afresh, so the pending list follows the new settings.
     */
    private void doChangeSetting() {
        if (mBackupReceriver != null) {
            mBackupReceriver.unregisterAllReceiver();
            mBackupReceriver.registerAllReceiver();
        }
        addBackupEvent(new BackupEvent(BackupEvent.EVENT_SCAN_CONTENT));
    }

    /**
     * The upload is shut down only on entering an automatic pause, and the status then names the
     * specific reason. When conditions clear from an automatic pause, resume queues a scan.
     */
    private void doCheckAvailable() {
        AutoBackupState pauseType = getPauseType();
        if (isAutoPauseType(pauseType)) {
            if (!isAutoPauseType(mStatus)) {
                pause();
            }
            mStatus = pauseType;
        } else {
            if (isAutoPauseType(mStatus)) {
                resume();
            }
        }
    }

    /**
     * Asks LocalPhotoScanner which pending files to drop, given the current folders and video
     * option. Each one is removed from both the pending list and the upload manager so the two
     * stay in step.
     */
    private void doCheckTaskRemove(List<String> dirs) {
        if (!mBackupPictureList.isEmpty()) {
            boolean isSynVideo = Settings.getBackupVedioSetting();
            List<PictureData> delTasks = LocalPhotoScanner.getTaskToRemove(mBackupPictureList, dirs, isSynVideo);
            if (!delTasks.isEmpty()) {
                LOGGER.info("AutoAlbumBackupManager, doCheckTaskRemove delTasks.size():" + delTasks.size());
                mBackupPictureList.removeAll(delTasks);
                mUploadManager.remove(delTasks);
            }
        }
    }

    /**
     * Returns a new list, which is empty for null or empty input. The unsecure count is reset even
     * on that early return.
     */
    private List<PictureData> filterSecureFile(List<PictureData> localDatas) {
        mUnSecureCount = 0;
        List<PictureData> listSecure = new ArrayList<PictureData>();
        if ((localDatas == null) || (localDatas.isEmpty())) {
            return listSecure;
        }

        for (PictureData pictureData : localDatas) {
            if (pictureData.security) {
                listSecure.add(pictureData);
            } else {
                mUnSecureCount++;
            }
        }
        return listSecure;
    }

    /**
     * Linear search by exact path; if a path appears twice, the first entry wins. The md5 appears
     * only in the not-found log.
     */
    private PictureData findPictureData(String fullPath, String md5) {
        PictureData data;
        for (int index = 0; index < mBackupPictureList.size(); index++) {
            data = mBackupPictureList.get(index);
            if ((data.path != null) && (data.path.equals(fullPath))) {
                return data;
            }
        }

        LOGGER.debug("AutoAlbumBackupManager: can not find PicturaData by fullPath:" + fullPath + ", md5:" + md5);
        return null;
    }

    /**
     * Takes from the head, which gives FIFO order. It returns null when the queue is empty, and
     * the loop treats that as idle.
     */
    private BackupEvent getNextEvent() {
        synchronized (mEventList) {
            BackupEvent event = null;
            if (mEventList.size() > 0) {
                event = mEventList.remove(0);
            }
            return event;
        }
    }

    /**
     * Checks run in priority order: network code, charge-only option, then battery. Code 4 maps to
     * PAUSE_NO_NETWORK, codes 0 and 1 pass, and any other code maps to PAUSE_WAIT_WIFI. Example:
     * at 15% battery, not charging, with a passing code and charge-only off, this returns
     * PAUSE_LOW_BATTERY; on the charger it returns RUNNING.
     */
    private AutoBackupState getPauseType() {
        int evn = PhoneStateHelper.checkBackupEnvironment(false);
        if (evn == 4) {
            return AutoBackupState.PAUSE_NO_NETWORK;
        }

        if (evn != 0 && evn != 1) {
            return AutoBackupState.PAUSE_WAIT_WIFI;
        }

        if (Settings.getPowerConstrainSetting() && (!PhoneStateHelper.getIsCharging())) {
            return AutoBackupState.PAUSE_WAIT_CHARGE;
        }

        if (PhoneStateHelper.getBatteryPercent() < 20 && (!PhoneStateHelper.getIsCharging())) {
            return AutoBackupState.PAUSE_LOW_BATTERY;
        }

        return AutoBackupState.RUNNING;
    }

    /**
     * These are the four states set from device conditions, as opposed to PAUSE_BY_USER, which
     * pause sets.
     */
    private boolean isAutoPauseType(AutoBackupState auState) {
        if ((auState == AutoBackupState.PAUSE_NO_NETWORK)
                || (auState == AutoBackupState.PAUSE_WAIT_WIFI)
                || (auState == AutoBackupState.PAUSE_WAIT_CHARGE)
                || (auState == AutoBackupState.PAUSE_LOW_BATTERY)) {
            return true;
        }
        return false;
    }

    private boolean isCanScan() {
        AutoBackupState pauseType = getPauseType();
        return (!isNoResponding()) && (!isAutoPauseType(pauseType));
    }

    private boolean isNoResponding() {
        return (mStatus == AutoBackupState.PAUSE_BY_USER) || (mStatus == AutoBackupState.STOPPED);
    }

    private boolean isRunning() {
        return mStatus == AutoBackupState.RUNNING;
    }

    private void reportMisionStart() {

        ActionBroadcast.sendMissionStatusBroadcast("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart", false);
    }

    /**
     * Stores the time to the minute under lastImagesBackupTime. commit writes synchronously on the
     * calling thread.
     */
    private void saveLastBackupTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = format.format(new Date());

        SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lastImagesBackupTime", result);
        editor.commit();
    }

    /**
     * Any thread may call this. The event is only queued, and the event thread that start creates
     * handles it later.
     */
    public void addBackupEvent(BackupEvent event) {
        synchronized (mEventList) {
            mEventList.add(event);
        }

        LOGGER.debug("AutoAlbumBackupManager: add event:" + event.toString());
    }

    public int getBackupCount() {
        if (mBackupPictureList != null) {
            return mBackupPictureList.size();
        }
        return 0;
    }

    public UploadTaskContext getCurrBackupContext() {
        if (mUploadManager != null) {
            return mUploadManager.getCurrContext();
        }
        return null;
    }


    public Throwable getLastException() {
        return mLastException;
    }

    public AutoBackupState getState() {
        return mStatus;
    }

    public int getUnsecureCount() {
        return mUnSecureCount;
    }

    /**
     * Creates the Handler on the calling thread's looper, so that thread must have a Looper. It
     * also attaches this class's observer to the new upload manager.
     */
    public void init(Context context) {
        this.mContext = context;
        mStatus = AutoBackupState.STOPPED;

        mUploadManager = new AlbumUploadManager();
        mUploadManager.init(mContext);
        mUploadManager.addUploadObserver(new AlbumUploadObserver());

        mHandler = new Handler(new EventHandlerCallback());

        mBackupReceriver = new AutoBackupReceiver(mContext, mHandler);

        SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());

        LOGGER.debug("AutoAlbumBackupManager: init completed.");
    }

    /**
     * Becomes true only after an over-limit error has paused the backup. resume and a later
     * successful upload clear the stored exception, which makes this false again.
     */
    public boolean isPausedByOverLimitException() {

        if (mStatus == AutoBackupState.PAUSE_BY_USER && mLastException != null
                && mLastException instanceof ECloudResponseException) {
            return ((ECloudResponseException) mLastException).getReason() == 86;
        }
        return false;
    }

    /**
     * The event thread keeps running but skips normal event handling. resume or start
     * re-initialises the upload manager.
     */
    public void pause() {
        mUploadManager.shutdown();
        mStatus = AutoBackupState.PAUSE_BY_USER;

        LOGGER.debug("AutoAlbumBackupManager: paused.");
    }

    /**
     * Only COMPLETED and PAUSE_BY_USER go back to PREPAREING. Automatic pause states are kept
     * until the queued scan sets RUNNING or COMPLETED.
     */
    public void resume() {
        if (mUploadManager.isShutdown()) {
            mUploadManager.init(mContext);
        }

        if (mStatus == AutoBackupState.COMPLETED || mStatus == AutoBackupState.PAUSE_BY_USER) {
            mStatus = AutoBackupState.PREPAREING;
        }

        addBackupEvent(new BackupEvent(BackupEvent.EVENT_SCAN_CONTENT));
        mLastException = null;
        LOGGER.debug("AutoAlbumBackupManager: resume.");
    }

    /**
     * Discards queued events and queues a single scan. The event thread is created only when none
     * exists.
     */
    public void start() {
        mStatus = AutoBackupState.PREPAREING;
        mBackupReceriver.registerAllReceiver();

        if (mUploadManager.isShutdown()) {
            mUploadManager.init(mContext);
        }

        clearEventList();
        addBackupEvent(new BackupEvent(BackupEvent.EVENT_SCAN_CONTENT));
        mUnSecureCount = 0;
        mLastException = null;

        if (mEventThread == null) {
            mEventThread = new EventProcessThread();
            mEventThread.start();
        }

        reportMisionStart();

        LOGGER.debug("AutoAlbumBackupManager: stared.");
    }

    /**
     * The pending list is left as it is, and the next scan clears it because the state is not
     * RUNNING. Setting mEventThread to null makes a later start create a new thread.
     */
    public void stop() {
        mUploadManager.shutdown();

        mStatus = AutoBackupState.STOPPED;

        mUnSecureCount = 0;

        mBackupReceriver.unregisterAllReceiver();

        if (mEventThread != null) {
            mEventThread.shutdown();
            mEventThread = null;
        }

        LOGGER.debug("AutoAlbumBackupManager: stopped.");
    }
}
