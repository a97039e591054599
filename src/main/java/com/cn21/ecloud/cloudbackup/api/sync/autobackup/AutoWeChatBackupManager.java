/*
 * Runs automatic WeChat file backup as an event loop. Start, resume, settings changes, a Handler
 * fed by AutoBackupReceiver and an idle timer all push BackupEvent objects into mEventList, and a
 * single EventProcessThread drains that queue. On a scan event it collects files per the
 * image/video/doc settings, drops insecure and already-queued ones, and hands the rest to
 * WeChatFileUploadManager. Upload observer callbacks remove finished or abandoned files from
 * mBackupingList, persist progress and mark COMPLETED when the queue empties. mStatus and
 * mBackupingList are shared by the event thread, upload callbacks and public calls, and init must
 * run before start, pause, resume or stop, which use the objects it creates.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.AutoBackupReceiver;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.BackupEvent;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.GetWeChatFileListUtil;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.LocalWeChatFileScanner;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.record.BackupRecordManager;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.record.BackupTaskInfo;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.TransferInfo;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadObserver;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTask;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.WeChatFileUploadManager;
import com.cn21.ecloud.cloudbackup.api.util.BackedFile;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.AccountUtils;

import com.cn21.base.util.common.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class AutoWeChatBackupManager {
    private static final String TAG = "AutoWeChatBackupManager";
    private static final Logger LOGGER = LoggerFactory.getLogger();
    private Context mContext;
    private WeChatFileUploadManager mUploadManager;
    private BackupRecordManager mRecordManager;
    private AutoBackupReceiver mBackupReceriver;
    private Handler mHandler;

    /**
     * State machine value: STOPPED and PAUSE_BY_USER make the event thread discard events (see
     * isNoResponding), while the four automatic pause states come from doCheckAvailable reading
     * the device environment.
     */
    private AutoBackupState mStatus = AutoBackupState.STOPPED;
    /**
     * Files rejected by the last filterSecureFile pass plus uploads later reported insecure; reset
     * at start, stop and at the start of each filter pass.
     */
    private int mUnSecureCount;

    /**
     * Set only when an upload error triggers an automatic pause; cleared by start, resume and
     * every successful upload, and read by isPausedByOverLimitException.
     */
    private Throwable mLastException = null;

    /**
     * 15000 ms. Idle polls add 100 ms each, and the check is strictly greater, so the 150th poll
     * reaches 15000 without firing and the 151st (15100) queues a rescan.
     */
    private static final long SCAN_AUTO_INTERVAL = 1000 * 15;
    private long mCompleteIdleTime = 0;
    /**
     * Files queued for upload and not yet finished or abandoned; a CopyOnWriteArrayList because
     * the event thread and upload callbacks both read and change it.
     */
    private List<WeChatFileData> mBackupingList = new CopyOnWriteArrayList<WeChatFileData>();
    private EventProcessThread mEventThread = null;
    private boolean isContainImage = false;//是否包含图片。
    private boolean isContainVideo = false;//是否包含视频
    private boolean isContainDoc = false;//是否包含文档。

    /**
     * Files finished in the current run, restored from AccountUtils in init so a run's count
     * survives a restart, saved after each removal and reset to 0 when the run completes.
     */
    private long completeNum = 0;

    /**
     * FIFO queue of pending events; producers append at the end and getNextEvent takes index 0.
     */
    private final List<BackupEvent> mEventList = new CopyOnWriteArrayList<BackupEvent>();


    public AutoWeChatBackupManager() {
        mStatus = AutoBackupState.STOPPED;
    }

    /**
     * 清除所有待处理的事件
     */
    private void clearEventList() {
        // Locking makes the emptiness check and clear atomic with respect to getNextEvent's size
        // check and removal.
        synchronized (mEventList) {
            if (!mEventList.isEmpty()) {
                mEventList.clear();
            }
        }
    }

    /**
     * Re-registers every receiver so they follow the new settings, then queues event code 1 so the
     * next scan rebuilds the queue under those settings.
     */
    private void doChangeSetting() {
        if (mBackupReceriver != null) {
            mBackupReceriver.unregisterAllReceiver();
            mBackupReceriver.registerAllReceiver();
        }
        addBackupEvent(new BackupEvent(1));
    }

    private void doCheckAvailable() {
        // The live environment is compared with the current status: a new automatic pause shuts
        // uploads down once, and leaving an automatic pause resumes.
        AutoBackupState pauseType = getPauseType();
        if (isAutoPauseType(pauseType)) {
            if (!isAutoPauseType(mStatus)) {
                pause();
            }
            // Must follow pause(), which sets PAUSE_BY_USER; without this overwrite isNoResponding
            // would stay true and the loop would discard the very events that later lift the
            // automatic pause.
            mStatus = pauseType;
        } else {
            // resume() keeps an automatic pause status unchanged; the scan event it queues finds a
            // non-RUNNING status, clears the queue and sets RUNNING or COMPLETED.
            if (isAutoPauseType(mStatus)) {
                resume();
            }
        }
    }

    private void doCheckTaskRemove() {
        if (mBackupingList.isEmpty()) {
            return;
        }
        // Asks LocalWeChatFileScanner which queued files to drop under the three current type
        // settings, then removes them from both the list and the upload manager so the two stay in
        // step.
        List<WeChatFileData> checkDatas = LocalWeChatFileScanner.getTaskToRemove(mBackupingList, Settings.getWeChatBackupImageSeeting(), Settings.getWeChatBackupVideoSeeting(), Settings.getWeChatBackupDocSeeting());
        if (!checkDatas.isEmpty()) {
            LOGGER.info("AutoAlbumBackupManager, doCheckTaskRemove delTasks.size():" + checkDatas.size());
            mBackupingList.removeAll(checkDatas);
            mUploadManager.remove(checkDatas);
        }
    }

    private List<WeChatFileData> filterSecureFile(List<WeChatFileData> originDatas) {
        // Reset first, so the count covers only this pass; e.g. 5 entries with 2 marked insecure
        // return 3 entries and leave the count at 2. Null or empty input returns an empty list and
        // 0.
        mUnSecureCount = 0;
        List<WeChatFileData> list = new ArrayList<WeChatFileData>();
        if ((originDatas != null) && (!(originDatas.isEmpty()))) {
            Iterator<WeChatFileData> it = originDatas.iterator();
            while (it.hasNext()) {
                WeChatFileData picturaData = it.next();
                if (picturaData.security) {
                    list.add(picturaData);
                } else {
                    mUnSecureCount += 1;
                }
            }
        }
        return list;
    }


    private WeChatFileData findWeChatData(String fullPath, String md5) {
        // 文件路径
        int i = 0;
        // Linear scan matching on path only; the first match wins, and null comes back when no
        // queued entry has that path, for example after doCheckTaskRemove or a rescan dropped it.
        while (i < mBackupingList.size()) {
            WeChatFileData picturaData = mBackupingList.get(i);
            String localPath = picturaData.path;

            if ((localPath != null) && (localPath.equals(fullPath))) {
                Logger2.logInfo(TAG, "remove success");
                return picturaData;
            }
            ++i;
        }

        Logger2.logInfo(TAG, "AutoWeChatFileBackupManager: can not find PicturaData by fullPath:" + fullPath);

        return null;
    }


    /**
     * Pops the oldest event under the lock; null means the queue is empty, which run() treats as
     * idle time.
     */
    private BackupEvent getNextEvent() {
        synchronized (mEventList) {
            if (mEventList.size() > 0) {
                return mEventList.remove(0);
            }
        }
        return null;
    }

    /**
     * Checked in priority order: environment result 4, then any result other than 0 or 1, then the
     * charging constraint, then low battery. E.g. result 0 with the power constraint on and not
     * charging gives PAUSE_WAIT_CHARGE even at full battery.
     */
    private AutoBackupState getPauseType() {
        int result = PhoneStateHelper.checkBackupEnvironment(false);
        if (result == 4) {
            return AutoBackupState.PAUSE_NO_NETWORK;
        }

        if ((result != 0) && (result != 1)) {
            return AutoBackupState.PAUSE_WAIT_WIFI;
        }

        if ((Settings.getPowerConstrainSetting()) && (!(PhoneStateHelper.getIsCharging()))) {
            return AutoBackupState.PAUSE_WAIT_CHARGE;
        }

        // At 19% battery, not charging, with the low-power setting on, this gives
        // PAUSE_LOW_BATTERY; at exactly 20% this rule does not pause.
        if (PhoneStateHelper.getBatteryPercent() < 20) {
            if ((!(PhoneStateHelper.getIsCharging())) && (Settings.getBackupLowPowerPauseSetting())) {
                return AutoBackupState.PAUSE_LOW_BATTERY;
            }
        }

        return AutoBackupState.RUNNING;
    }

    private boolean isAutoPauseType(AutoBackupState statusType) {
        return (statusType == AutoBackupState.PAUSE_NO_NETWORK || statusType == AutoBackupState.PAUSE_WAIT_WIFI || statusType == AutoBackupState.PAUSE_WAIT_CHARGE || statusType == AutoBackupState.PAUSE_LOW_BATTERY);
    }

    private boolean isCanScan() {
        // Reads the live environment rather than mStatus, so a stored automatic pause does not
        // block a scan once conditions have recovered.
        AutoBackupState statusType = getPauseType();

        if ((isNoResponding()) || (isAutoPauseType(statusType))) {
            return false;
        } else {
            return true;
        }
    }


    private boolean isNoResponding() {
        return ((mStatus == AutoBackupState.PAUSE_BY_USER) || (mStatus == AutoBackupState.STOPPED));
    }

    private boolean isRunning() {
        return mStatus == AutoBackupState.RUNNING;
    }


    /**
     * True only for an ECloudResponseException whose reason is 86, 5 or 129; null or any other
     * throwable gives false, so onError falls back to counting retries.
     */
    public static boolean needAutoPauseBackup(Throwable throwable) {
        if (throwable == null || !(throwable instanceof ECloudResponseException)) {
            return false;
        }
        int reason = ((ECloudResponseException) throwable).getReason();
        return reason == 86 || reason == 5 || reason == 129;
    }

    /**
     * 移除图片资源，并记录日志
     */
    private void removePicture(WeChatFileData data) {

        mBackupingList.remove(data);
        // 写入日志
        completeNum += 1;
        AccountUtils.saveWeChatBackupProgressCount(mContext, completeNum);


        if ((mBackupingList.isEmpty()) && (isRunning())) {
            mStatus = AutoBackupState.COMPLETED;
            Logger2.logInfo(TAG, "removePicture make COMPLETED");

            if (completeNum != 0) {

                AccountUtils.saveWeChatLastBackupCount(mContext, completeNum);
                AccountUtils.saveWeChatLastBackupCompleteTime(mContext, System.currentTimeMillis());
                AccountUtils.saveWeChatBackupProgressCount(mContext, 0);
            }

            completeNum = 0;
            Logger2.logWithArgs(TAG, "removePicture Backup Completed.", Logger2.EXTRA_TAG);
        }
    }

    /**
     * Saves the current local time at minute resolution under lastWeChatBackupTime; commit writes
     * synchronously on the calling upload callback thread.
     */
    private void saveLastBackupTime() {
        String datestr = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date());
        SharedPreferences.Editor editor = ApiEnvironment.getSharedPreferences().edit();
        editor.putString("lastWeChatBackupTime", datestr);
        editor.commit();
    }

    /**
     * 添加备份事件
     */
    public void addBackupEvent(BackupEvent dirEvent) {
        synchronized (mEventList) {
            mEventList.add(dirEvent);
        }
        LOGGER.debug("AutoAlbumBackupManager: add event:" + dirEvent);
    }

    /**
     * 获得正在备份的数量
     */
    public int getBackupCount() {
        return mBackupingList != null ? mBackupingList.size() : 0;
    }

    /**
     * 获得正在备份的列表上下文
     */
    public BackupTaskInfo getBackupingInfo() {
        if (mUploadManager != null) {
            UploadTaskContext taskContext = mUploadManager.getCurrContext();
            if (taskContext != null) {
                BackupTaskInfo backupInfo = new BackupTaskInfo();
                if (mStatus == AutoBackupState.RUNNING) {
                    backupInfo.status = 1;
                } else {
                    backupInfo.status = 2;
                }
                backupInfo.name = FileUtils.getFileName(taskContext.localFilePath);
                backupInfo.localFile = taskContext.localFilePath;
                backupInfo.contentLength = taskContext.contentLength;
                backupInfo.completeSize = taskContext.byteCompleted;
                backupInfo.speed = taskContext.txRate;
                return backupInfo;
            }
        }
        return null;
    }

    /**
     * 获得正在备份的列表
     */
    public List<BackupTaskInfo> getBackupingList() {
        List<BackupTaskInfo> list = new ArrayList<BackupTaskInfo>();
        BackupTaskInfo info = getBackupingInfo();
        if (info != null) {
            list.add(info);
        }
        for (int i = 0; i < mBackupingList.size(); i++) {
            WeChatFileData data = mBackupingList.get(i);
            // Skips the queued entry whose path matches the current upload so it is not listed
            // twice.
            if (info == null || !info.localFile.equals(data.path)) {
                BackupTaskInfo backupInfo = new BackupTaskInfo();
                if (mStatus == AutoBackupState.RUNNING) {
                    backupInfo.status = 0;
                } else {
                    backupInfo.status = 2;
                }
                backupInfo.name = data.name;
                backupInfo.localFile = data.path;
                backupInfo.contentLength = data.contentLength;
                backupInfo.completeSize = 0;
                list.add(backupInfo);
            }
        }
        return list;
    }

    public UploadTaskContext getCurrBackupContext() {
        if (mUploadManager != null)
            return mUploadManager.getCurrContext();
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
     * Must precede every other lifecycle call. It wires the observer to the upload manager,
     * restores completeNum and opens the shared database helper.
     */
    public void init(Context context, boolean isContainImage, boolean isContainVideo, boolean isContainDoc) {
        mContext = context;
        mStatus = AutoBackupState.STOPPED;

        this.isContainImage = isContainImage;
        this.isContainVideo = isContainVideo;
        this.isContainDoc = isContainDoc;

        mUploadManager = new WeChatFileUploadManager();
        mUploadManager.init(context);
        mRecordManager = new BackupRecordManager();

        mUploadManager.addUploadObserver(new WeChatFileUploadObserver());
        // Handler(Callback) binds to the calling thread's Looper, so init has to run on a thread
        // that has one.
        mHandler = new Handler(new EventHandlerCallback());
        mBackupReceriver = new AutoBackupReceiver(context, mHandler);

        completeNum = AccountUtils.getWeChatBackupProgressCount(mContext);
        SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());

        LOGGER.debug("AutoWeChatFileBackupManager: init completed.");
    }

    /**
     * True only when the user-pause state came from onError, which calls pause() and then stores
     * an exception with reason 86; processNoResponding uses it to resume on a later day.
     */
    public boolean isPausedByOverLimitException() {
        return ((mStatus == AutoBackupState.PAUSE_BY_USER) && (mLastException != null) && (mLastException instanceof ECloudResponseException) && (((ECloudResponseException) mLastException).getReason() == 86));
    }

    /**
     * Also used by doCheckAvailable and onError, which then change or annotate the status;
     * mBackupingList is kept, so the next scan decides what is requeued.
     */
    public void pause() {
        mUploadManager.shutdown();
        mStatus = AutoBackupState.PAUSE_BY_USER;
        Logger2.logInfo(TAG, "AutoAlbumBackupManager: paused.");
    }

    /**
     * Restarts a shut-down upload manager and moves COMPLETED or PAUSE_BY_USER to PREPAREING.
     * Clearing mLastException also ends any over-limit pause marker.
     */
    public void resume() {
        if (mUploadManager.isShutdown()) {
            mUploadManager.init(mContext);
        }
        if ((mStatus == AutoBackupState.COMPLETED) || (mStatus == AutoBackupState.PAUSE_BY_USER)) {
            mStatus = AutoBackupState.PREPAREING;
        }
        addBackupEvent(new BackupEvent(1));
        mLastException = null;
        LOGGER.debug("AutoAlbumBackupManager: resume.");
    }

    /**
     * Clears stale events before queuing the first scan, and creates the event thread only when
     * none exists, so a second start does not spawn another loop.
     */
    public void start() {
        mStatus = AutoBackupState.PREPAREING;
        //注册
        mBackupReceriver.registerAllReceiver();

        if (mUploadManager.isShutdown()) {
            mUploadManager.init(mContext);
        }

        clearEventList();
        addBackupEvent(new BackupEvent(1));
        mUnSecureCount = 0;
        mLastException = null;

        if (mEventThread == null) {
            mEventThread = new EventProcessThread();
            Logger2.logInfo(TAG, "AutoWeChatFileBackupManager:mEventThread stared.");
            mEventThread.start();
        }

        Logger2.logInfo(TAG, "AutoWeChatFileBackupManager: stared.");
    }

    /**
     * Thread shutdown only sets a flag, so the loop exits after its current event or sleep; the
     * queue list is left as is and cleared by the next non-RUNNING scan.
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

        Logger2.logInfo(TAG, "AutoAlbumBackupManager: stopped.");
    }

    /**
     * Receives upload results from WeChatFileUploadManager and keeps mBackupingList, the counters
     * and the persisted progress in step with them.
     */
    class WeChatFileUploadObserver implements UploadObserver {

        @Override
        public void onCompleted(TransferInfo info) {
            UploadTaskContext context = info.taskContext;
            String fullPath = context.localFilePath;
            String md5 = context.md5;
            // Even when no queued entry matches, for example after a settings change removed it,
            // the backup time is saved and a BackedFile event is still posted.
            WeChatFileData data = findWeChatData(fullPath, md5);
            if (data != null) {


                SimpleDbHelper.getInstance().add(data.name, "3", data.path, context.md5, info.security);

                //记录日志
                removePicture(data);
            }
            // An upload reported insecure counts here even though its file passed the pre-upload
            // security filter.
            if (!info.security) {
                mUnSecureCount += 1;
            }
            // 保存备份时间
            saveLastBackupTime();
            mLastException = null;

            BackedFile backedFile = new BackedFile();
            backedFile.setName(FileUtils.getFileName(context.localFilePath));
            backedFile.setType("3");
            backedFile.setFilePath(context.localFilePath);
            backedFile.setFileHash(context.md5);
            backedFile.setSecure(info.security);
            ReportHelper.sendEventBus(backedFile);
        }

        @Override
        public void onError(TransferInfo info) {
            // Only acts while RUNNING. A pause-worthy reason pauses and records the date;
            // otherwise it retries while errorCount is below 5, e.g. 4 retries but 5 removes the
            // task, counts the file as done and reports the failure.
            if (isRunning()) {
                Throwable throwable = info.lastException;
                if (needAutoPauseBackup(throwable)) {
                    pause();
                    // 记录暂停日期
                    AccountUtils.saveOverLimitPauseDate(mContext, new Date());
                    mLastException = throwable;
                } else if (info.errorCount < 5) {
                    mUploadManager.resume(info.handlerId);
                } else {
                    mUploadManager.remove(info.handlerId);
                    UploadTaskContext context = info.taskContext;
                    WeChatFileData data = findWeChatData(context.localFilePath, context.md5);
                    if (data != null) {
                        removePicture(data);
                    }
                    ReportHelper.sendCommonUploadUserAction(false, context.uploadFileId,
                            context.localFilePath, context.serverHost);
                }
            }
        }
    }

    /**
     * Single consumer of mEventList; all scans and state-check events run on this thread.
     */
    private class EventProcessThread extends Thread {
        /**
         * Set by shutdown() from another thread and checked once per loop iteration.
         */
        private boolean mShutdown = false;

        private void addBackupTask(List<WeChatFileData> picturas, long startTime) {

            if (picturas == null) {
                return;
            }
            // Entries join the list before their upload tasks are created so callbacks for any of
            // these tasks can find them by path.
            mBackupingList.addAll(picturas);
            Iterator<WeChatFileData> it = picturas.iterator();
            while (it.hasNext()) {
                WeChatFileData picturaData = it.next();
                UploadTaskContext taskContext = new UploadTaskContext(startTime, picturaData.path, picturaData.md5);
                UploadTask uploadTask = new UploadTask(taskContext, AutoWeChatBackupManager.class.getSimpleName());
                mUploadManager.add(uploadTask);

            }

        }

        /**
         * Counts only uninterrupted COMPLETED idle time; any other status resets the counter, so a
         * rescan needs 15 s of continuous completion.
         */
        private void doCompleteIdle(long passTime) {
            if (mStatus == AutoBackupState.COMPLETED) {
                mCompleteIdleTime += passTime;
                if (mCompleteIdleTime > AutoWeChatBackupManager.SCAN_AUTO_INTERVAL) {
                    mCompleteIdleTime = 0;
                    addBackupEvent(new BackupEvent(1));
                }
            } else {
                mCompleteIdleTime = 0;
            }
        }

        /**
         * 扫描文件，如果在后台没有运行中的任务，就添加新的备份任务
         */
        private void doScanContent() {

            // Rescans the files, collects lists only for enabled types, reconciles with the queue
            // depending on status, filters insecure files, then either queues uploads or records
            // completion.
            Logger2.logInfo(TAG, "AutoWeChatFileBackupManager: doScanContent begin");
            GetWeChatFileListUtil getWeChatFileListUtil = GetWeChatFileListUtil.getInstance();
            getWeChatFileListUtil.refresh();
            getWeChatFileListUtil.scanAllFile();

            List<WeChatFileData> localDatas = new CopyOnWriteArrayList<WeChatFileData>();

            if (Settings.getWeChatBackupImageSeeting()) {//如果设置了备份图片 就添加所有图片数据
                localDatas.addAll(getWeChatFileListUtil.getWeChatImageList());

            }
            if (Settings.getWeChatBackupVideoSeeting()) {//如果设置了备份视频 就添加所有视频数据
                localDatas.addAll(getWeChatFileListUtil.getWeChatVideoList());
            }
            if (Settings.getWeChatBackupDocSeeting()) {//如果设置了备份文档 就添加所有文档数据
                localDatas.addAll(getWeChatFileListUtil.getWeChatDocList());
            }


            Logger2.logInfo(TAG, "AutoWeChatFileBackupManager: First Scan localDatas.size():" + localDatas.size());
            if (mStatus == AutoBackupState.RUNNING) {
                Logger2.logInfo(TAG, "State Running");
                doCheckTaskRemove();
                // While uploads are active, disabled-type entries are pruned first and only the
                // output of filterPhotoNoRepeat for the scan and current queue is considered for
                // new tasks.
                localDatas = LocalWeChatFileScanner.filterPhotoNoRepeat(mBackupingList, localDatas);

            } else {
                Logger2.logInfo(TAG, "Not State Running");

                // Not RUNNING (e.g. PREPAREING, COMPLETED or after an automatic pause), so the
                // queue is rebuilt entirely from this scan.
                mBackupingList.clear();
            }


            localDatas = filterSecureFile(localDatas);
            Logger2.logInfo(TAG, "AutoWeChatFileBackupManager: filterSecure localDatas.size():" + localDatas.size());

            Logger2.logWithExtra(TAG, "doScanContent Need Backup photos: " + localDatas.size(), Logger2.EXTRA_TAG);

            if (!(isNoResponding())) {
                Logger2.logInfo(TAG, "AutoWeChatFileBackupManager: doScanContent try add BackupTask");
                if (localDatas.size() > 0) { // 添加备份任务列表
                    long nextTime = 0;
                    // Every task created by a scan gets start time 0.
                    addBackupTask(localDatas, nextTime);
                    mStatus = AutoBackupState.RUNNING;
                } else if (mBackupingList.isEmpty()) {// 最后一次的上传任务也已经完成, 没有更重备份任务，备份结束
                    mStatus = AutoBackupState.COMPLETED;
                    Logger2.logInfo(TAG, "mBackupingList empty make COMPLETED");

                    if (completeNum != 0) {

                        AccountUtils.saveWeChatLastBackupCount(mContext, completeNum);
                        AccountUtils.saveWeChatLastBackupCompleteTime(mContext, System.currentTimeMillis());
                        AccountUtils.saveWeChatBackupProgressCount(mContext, 0);
                    }
                    completeNum = 0;
                }

            } else {
                Logger2.logInfo(TAG, "AutoAlbumBackupManager: doScanContent can not add Task, state = " + mStatus);
                if (mStatus == AutoBackupState.PREPAREING) {
                    mStatus = AutoBackupState.COMPLETED;
                    Logger2.logInfo(TAG, "folder empty make COMPLETED");

                    if (completeNum != 0) {

                        AccountUtils.saveWeChatLastBackupCount(mContext, completeNum);
                        AccountUtils.saveWeChatLastBackupCompleteTime(mContext, System.currentTimeMillis());
                        AccountUtils.saveWeChatBackupProgressCount(mContext, 0);
                    }
                    completeNum = 0;
                }
            }
            Logger2.logInfo(TAG, "AutoAlbumBackupManager: doScanContent end, find localDatas:" + localDatas.size());
        }

        private void processEvent(BackupEvent event) {
            LOGGER.debug("AutoWeChatFileBackupManager: processEvent event:" + event);
            // Codes 2 and 4 only recheck the environment; code 3 rechecks, then re-registers
            // receivers and queues a scan; other codes are ignored.
            switch (event.event) {
                case 2:
                case 4:
                    doCheckAvailable();
                    break;
                case 1:
                    if (isCanScan()) {
                        doScanContent();
                    } else {
                        LOGGER.debug("AutoWeChatFileBackupManager: No Need to Scan, state:" + mStatus.name());
                        // A start or resume under bad conditions leaves PREPAREING here and shows
                        // the specific pause reason instead.
                        if (mStatus == AutoBackupState.PREPAREING) {
                            mStatus = getPauseType();
                        }
                    }
                    break;
                case 3:
                    doCheckAvailable();
                    doChangeSetting();
                    break;
            }
        }

        private void processNoResponding() {
            // Events arriving while stopped or user-paused are consumed and discarded; only an
            // over-limit pause from an earlier day resumes. The idle timer sends nothing in this
            // state, so this waits for some other event.
            if (isPausedByOverLimitException()) {
                if (!(DateUtils.isSameDay(new Date(), AccountUtils.getOverLimitPauseDate(mContext)))) {
                    resume();
                }
            }

            return;
        }

        public void run() {
            // An event is followed by a 1 ms sleep; an empty queue sleeps 100 ms and adds that to
            // the completion idle timer.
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

            return;
        }

        /**
         * Only sets the flag; the loop ends after the current event or sleep.
         */
        public void shutdown() {
            mShutdown = true;
            return;
        }
    }

    /**
     * 事件捕获回调
     */
    private class EventHandlerCallback implements Handler.Callback {
        /**
         * Forwards BackupEvent payloads from the receiver into the queue and ignores other
         * messages; returning false lets the Handler's own handleMessage run as well.
         */
        public boolean handleMessage(Message msg) {

            BackupEvent event = null;
            if (msg.obj != null) {
                if (msg.obj instanceof BackupEvent) {
                    event = (BackupEvent) msg.obj;
                    addBackupEvent(event);
                }
            }
            return false;
        }
    }


}
