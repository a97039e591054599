/*
 * Runs sync missions one at a time on a background HandlerThread and lets bound clients start,
 * pause, resume, cancel and query them through LocalSyncServiceBinder. A running mission reports
 * back by sending messages to serviceHandler, which handleMessage turns into pause, completion,
 * network and battery handling on the main thread. Pause, resume and cancel share a set of flags
 * guarded by lock: a pause request sets "pausing", and the mission's pause message turns it into
 * "paused". Automatic missions are paused when the backup environment check fails and resumed when
 * it passes again, while manual ones keep running. When a mission completes or is cancelled, its
 * status is saved, a finished broadcast is sent, the receivers and the worker are shut down, and
 * the service stops itself.
 */
package com.cn21.ecloud.cloudbackup.api.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncNotification;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.job.JobStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Mission;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.RunnableMission;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * Implementing Handler.Callback lets onCreate build serviceHandler with this, so messages from
 * missions and receivers arrive in handleMessage on the main looper.
 */
public class LocalSyncService extends Service implements Handler.Callback {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * Message codes handled by handleMessage; for MSG_MISSION_PAUSED, obj carries the id of the
     * mission that paused.
     */
    public static final int MSG_MISSION_PAUSED = 0;
    public static final int MSG_MISSION_COMPLETED = 1;
    public static final int MSG_NETWORK_STATE_CHANGED = 2;
    public static final int MSG_BATTER_STATE_CHANGED = 3;

    /**
     * Static so it can be read without a binding: it becomes true when a mission completes and
     * false again when startManualMission begins a new one.
     */
    public static boolean sTagMissionCompleted = false;

    /**
     * Set by startManualMission; when false, a bad environment pauses the mission, and it is
     * passed along with every status broadcast.
     */
    private boolean isManual;

    /**
     * Taken from the start intent and used only to pick which activity the foreground notification
     * opens.
     */
    private boolean isAuto;

    /**
     * serviceHandler runs on the main thread; workerHandler and worker are replaced together
     * whenever a new worker thread has to be created.
     */
    private Handler serviceHandler;
    private Handler workerHandler;
    private HandlerThread worker;

    private RunnableMission currentMission;
    /**
     * Status of the last completed mission, kept as the final fallback in getMissionStatus after
     * currentMission has been cleared.
     */
    private MissionStatus lastMissionStatus;
    /**
     * The pausing and paused flags form a small state machine: pausing means a pause was
     * requested, and it is cleared when the paused message arrives, which sets paused instead.
     */
    private boolean currentMissionPausing; //正在暂停当前任务
    private boolean currentMissionPaused;
    /**
     * Marks a cancel so that the next pause message ends the service instead of leaving the
     * mission paused.
     */
    private boolean currentMissionCancelled;
    /**
     * Only pauses caused by environment changes set this, so only those are resumed automatically.
     */
    private boolean autoPause; //自动暂停

    /**
     * Guards the four mission flags and autoPause across binder calls and main-thread message
     * handling.
     */
    private ReentrantLock lock;


    private LocalSyncServiceBinder binder;
    private NetworkStateReceiver networkStateReceiver;
    private BatteryStateReceiver batteryStateReceiver;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private Timer updateNotificationTimer;

    /**
     * Rebuilds the notification text and progress from the status of the mission's current job; it
     * expects currentMission to be non-null.
     */
    private class UpdateNotificationTimerTask extends TimerTask {

        @Override
        public void run() {
            MissionStatus missionStatus = currentMission.getMissionStatus();
            JobStatus jobStatus = missionStatus.getJobStatus(missionStatus.getCurrentJobName());
            int missionType = missionStatus.getMissionType();
            String operation = null;
            // Mission type 0 maps to backup, 1 to restore, 2 to export and 3 to import; any other
            // type leaves operation null, which string concatenation prints as "null".
            switch (missionType) {
                case 0:
                    operation = "备份";
                    break;
                case 1:
                    operation = "还原";
                    break;
                case 2:
                    operation = "导出";
                    break;
                case 3:
                    operation = "导入";
                    break;
            }
            builder.setContentText("正在" + operation + missionStatus.getCurrentJobName());
            // Progress is shown out of a maximum of 100 and is determinate.
            builder.setProgress(100, jobStatus.getProgress(), false);
            notification = builder.build();
        }
    }

    @Override
    public void onCreate() {
        LOGGER.debug("创建LocalSyncService");
        binder = new LocalSyncServiceBinder();
        // The thread must be started before getLooper, which waits for the looper to exist.
        worker = new HandlerThread("SyncServiceWorker");
        worker.start();
        workerHandler = new Handler(worker.getLooper());
        serviceHandler = new Handler(this);
        lock = new ReentrantLock();
        // The receivers are built with serviceHandler, so it has to exist before they are
        // registered.
        registerNetworkStateReceiver();
        registerBatteryStateReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.debug("开始LocalSyncService");
        // START_NOT_STICKY means the system will not recreate the service on its own after killing
        // it.
        isAuto = intent.getBooleanExtra("isAuto", false);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LOGGER.debug("销毁LocalSyncService");
        // The unregister helpers check for null, so this is harmless after doMissionCompleted has
        // already unregistered them.
        unregisterNetworkStateReceiver();
        unregisterBatteryStateReceiver();
        worker.quit();
    }


    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.debug("LocalSyncService被Bind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LOGGER.debug("LocalSyncService被Unbind");
        // The running mission is asked to pause once the last client unbinds; returning super's
        // result means onRebind is not requested.
        pauseCurrentMission();
        return super.onUnbind(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_MISSION_PAUSED:
                onMissionPaused((String) msg.obj);
                break;
            case MSG_MISSION_COMPLETED:
                onMissionCompleted();
                break;
            case MSG_NETWORK_STATE_CHANGED:
                onNetworkStateChanged();
                break;
            case MSG_BATTER_STATE_CHANGED:
                onBatteryStateChanged();
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    private void restartBackupTimer() {
    }

    private void cancelUpdateNotificationTimer() {
    }

    private void registerNetworkStateReceiver() {
        LOGGER.debug("注册网络状态监听器");
        networkStateReceiver = new NetworkStateReceiver(serviceHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
    }

    private void unregisterNetworkStateReceiver() {
        LOGGER.debug("卸载网络状态监听器");
        // Nulling the field makes a second call a no-op, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
    }


    private void registerBatteryStateReceiver() {
        LOGGER.debug("注册电池状态监听器");
        batteryStateReceiver = new BatteryStateReceiver(serviceHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Besides system battery changes, the app's own battery-setting broadcast also wakes the
        // receiver, so a settings change re-runs the battery check.
        filter.addAction("actionBatterySettingChanged");
        registerReceiver(batteryStateReceiver, filter);
    }

    private void unregisterBatteryStateReceiver() {
        LOGGER.debug("卸载电池状态监听器");
        if (batteryStateReceiver != null) {
            unregisterReceiver(batteryStateReceiver);
            batteryStateReceiver = null;
        }
    }


    //设置前台通知
    private void showNotificationAndStartForeground(Intent intent) {
        // The notification is ongoing and not auto-cancelled, so the user cannot swipe it away
        // while startForeground keeps the service in the foreground.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);

        AutoSyncNotification autoSyncNotification = ApiEnvironment.getAutoSyncNotification();

        int iconResourceId = autoSyncNotification.getIconResourceId();
        // The icon is set only for a positive resource id, since 0 is not a valid resource.
        if (iconResourceId > 0) {
            builder.setSmallIcon(iconResourceId);
        }

        builder.setContentTitle(autoSyncNotification.getContentTitle());
        builder.setContentText("正在准备执行任务...");
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        Intent targetIntent;
        if(isAuto) {
            targetIntent = new Intent(this, autoSyncNotification.getIndexActivityClass());
            intent.putExtra("isAuto", true);
        } else {
            targetIntent = new Intent(this, autoSyncNotification.getBackupActivityClass());
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, targetIntent, 0);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        startForeground(95799, notification);
    }

    private void onMissionPaused(String missionId) {
        LOGGER.debug("SyncService收到任务暂停");
        // Holding the lock keeps the flag changes consistent with pause, resume and cancel calls
        // arriving from binder threads.
        lock.lock();
        try {
            if (currentMission != null) {
                if (currentMission.getMissionId() == missionId) {
                    currentMissionPausing = false;
                    currentMissionPaused = true;
                    // A cancel requested while the mission was still running finishes here, once
                    // the mission has actually stopped.
                    if (currentMissionCancelled) {
                        LOGGER.debug("任务取消，关闭服务");
                        doMissionCompleted();
                    }
                } else {
                    // When the paused id is not the current mission's id, the current mission's
                    // status is written to storage instead.
                    SyncPersistenceHelper.writeMissionStatusToRom(
                            currentMission.getMissionId(), currentMission.getMissionStatus());
                }
            }
        } finally {
            // 任务暂停了一定要发送停止广播
            ActionBroadcast.sendMissionStatusBroadcast("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished", isManual);
            // The finished broadcast is in the finally block, so it is sent even if persistence or
            // shutdown throws.
            lock.unlock();
        }
    }


    private void onMissionCompleted() {
        LOGGER.debug("SyncService收到任务完成，关闭服务");
        if (currentMission != null) {
            // The status is captured and saved before doMissionCompleted clears currentMission, so
            // getMissionStatus can still answer afterwards.
            lastMissionStatus = currentMission.getMissionStatus();
            SyncPersistenceHelper.writeMissionStatusToRom(
                    currentMission.getMissionId(), lastMissionStatus);
        }

        sTagMissionCompleted = true;
        ActionBroadcast.sendMissionStatusBroadcast("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished", isManual);
        doMissionCompleted();
    }

    private void doMissionCompleted() {
        LOGGER.debug("删除任务文件并停止服务");
        // Deleting the last-mission file first stops startLastMission from reloading this mission;
        // stopSelf only destroys the service once no clients are still bound.
        SyncPersistenceHelper.deleteLastMissionFile();
        currentMission = null;
        cancelUpdateNotificationTimer();
        unregisterNetworkStateReceiver();
        unregisterBatteryStateReceiver();
        worker.quit();
        stopSelf();
    }

    private void onNetworkStateChanged() {
        // Example: an automatic mission loses its network, so the check fails, autoPause is set
        // and a pause is requested; when the network returns, autoPause triggers a resume. A
        // manual mission never sets autoPause here.
        if (!isBackupAvailable()) {
            // 当前状态不可备份
            if (!isCurrentMissionPausing()
                    && !isCurrentMissionPaused()
                    && !isManual) {//自动备份才暂停 手动的不暂停
                LOGGER.debug("手机网络或电量状态改变，自动暂停任务");
                autoPause = true;
                pauseCurrentMission();
            }
        } else {//当前状态可以备份
            if (autoPause) {
                LOGGER.debug("手机网络或电量状态改变，自动恢复任务");
                resumeCurrentMission();
            }
        }
    }

    private void onBatteryStateChanged() {
        //业务逻辑和网络状态改变一模一样
        onNetworkStateChanged();
    }

    private synchronized String startLastMission() {
        // Returns the resumed mission's id, or null when a mission is already running, when there
        // is no saved mission, or when the saved one has already completed.
        if (currentMission == null) { // 当前不存在正在运行的任务
            currentMissionCancelled = false;
            if (SyncPersistenceHelper.lastMissionFileExists()) {
                // 未完成的任务存在
                Mission mission = SyncPersistenceHelper.readLastMissionFromRom();
                if (!mission.getMissionStatus().isCompleted()) {
                    LOGGER.debug("LocalSyncService加载未完成的任务");
                    // The saved mission is wrapped with serviceHandler so it can report pause and
                    // completion back to this service.
                    currentMission = new RunnableMission(mission, serviceHandler);
                    workerHandler.post(currentMission);//在后台线程执行任务
                    ActionBroadcast.sendMissionStatusBroadcast("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart", isManual);//发送一个开始状态的广播
                    restartBackupTimer();
                    return mission.getMissionId();
                }
                // else 已经完成的任务，删除记录文件
                SyncPersistenceHelper.deleteLastMissionFile();
            }
            return null;
        } else {
            return null;
        }
    }

    private synchronized String startAutoMission(AbstractJob... jobs) {
        return null;
    }

    private synchronized String startManualMission(int missionType, boolean isManual, AbstractJob... jobs) {
        // A fresh UUID identifies the mission and also names any worker thread created for it.
        String missionId = UUID.randomUUID().toString();
        if (currentMission != null) {
            currentMission.pause();
            // Quitting the old looper and starting a new thread keeps the new mission from queuing
            // behind the one being paused.
            worker.quit(); // 释放资源

            worker = new HandlerThread(missionId);
            worker.start();
            workerHandler = new Handler(worker.getLooper());

            currentMissionPausing = false;
            currentMissionPaused = false;
            currentMissionCancelled = false;
        }
        lastMissionStatus = null;
        RunnableMission mission;
        mission = new RunnableMission(missionType, missionId, isManual, serviceHandler, jobs);
        // post returns false once the looper has quit, for example after doMissionCompleted, so a
        // new worker is created and the mission posted again.
        if (!workerHandler.post(mission)) {
            worker = new HandlerThread(missionId);
            worker.start();
            workerHandler = new Handler(worker.getLooper());
            workerHandler.post(mission);
        }
        restartBackupTimer();
        currentMission = mission;
        this.isManual = isManual;
        sTagMissionCompleted = false;
        ActionBroadcast.sendMissionStatusBroadcast("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart", isManual);//发送一个开始状态的广播
        return missionId;
    }

    private synchronized String getCurrentMissionId() {
        return currentMission != null ? currentMission.getMissionId() : null;
    }

    private boolean isCurrentMissionPausing() {
        lock.lock();
        try {
            // True only between a pause request and the pause message that confirms it.
            return currentMission != null && currentMissionPausing && !currentMissionPaused;
        } finally {
            lock.unlock();
        }
    }

    private boolean isCurrentMissionPaused() {
        lock.lock();
        try {
            return currentMission != null && currentMissionPaused;
        } finally {
            lock.unlock();
        }
    }

    private boolean isAutoPause() {
        lock.lock();
        try {
            return autoPause;
        } finally {
            lock.unlock();
        }
    }

    private void pauseCurrentMission() {
        lock.lock();
        try {
            // The checks stop a second pause request from reaching a mission that is already
            // pausing or paused.
            if (currentMission != null && !currentMissionPaused && !currentMissionPausing) {
                LOGGER.debug("SyncService暂停当前任务");
                currentMission.pause();
                currentMissionPausing = true;
            }
        } finally {
            lock.unlock();
        }
    }

    private void resumeCurrentMission() {
        lock.lock();
        try {
            // A cancelled mission is never resumed.
            if (currentMission != null && !currentMissionCancelled) {
                if (currentMissionPaused) {
                    LOGGER.debug("SyncService恢复当前任务");
                    // A paused mission is resumed by posting the same RunnableMission to the
                    // worker again, followed by a start broadcast.
                    workerHandler.post(currentMission);
                    ActionBroadcast.sendMissionStatusBroadcast("com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart", isManual);
                    currentMissionPaused = false;
                    autoPause = false;
                } else if (currentMissionPausing) {
                    currentMissionPausing = false;
                    autoPause = false;
                    // If the pause has not taken effect yet, the request is withdrawn instead of
                    // re-posting the mission.
                    currentMission.cancelPause();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    private void cancelCurrentMission() {
        lock.lock();
        try {
            if (currentMission != null && !currentMissionCancelled) {
                LOGGER.debug("SyncService取消当前任务");
                currentMissionCancelled = true;
                // A mission that is already pausing or paused is finished at once; when its pause
                // message arrives later, currentMission is null and onMissionPaused only sends the
                // broadcast.
                if (currentMissionPausing || currentMissionPaused) {
                    doMissionCompleted();
                } else {
                    // A running mission is asked to pause, and onMissionPaused then finishes it
                    // because the cancelled flag is set.
                    currentMission.pause();
                    currentMissionPausing = true;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    private MissionStatus getMissionStatus(String missionId) {
        // Lookup order: the live mission if its id matches, then the saved status file for that
        // id, then lastMissionStatus whatever its id, then null.
        return currentMission != null && currentMission.getMissionId().equals(missionId)
                ? currentMission.getMissionStatus() : SyncPersistenceHelper.missionStatusFileExists(missionId)
                ? SyncPersistenceHelper.readMissionStatusFromRom(missionId) : lastMissionStatus != null
                ? lastMissionStatus : null;
    }

    // 判断当前是否可以备份，包括网络是否可用，电量是否可用
    private boolean isBackupAvailable() {
        // Only result codes 0 and 1 count as usable; any other code makes the backup unavailable.
        int environment = PhoneStateHelper.checkBackupEnvironment(isManual);
        if (environment == 0 || environment == 1) {
            if (!isManual) { // 自动备份需要考虑充电和电量是否可用
                // For automatic missions, the power-constraint setting is passed to the battery
                // receiver; a null receiver, as after doMissionCompleted, counts as available.
                boolean connected = Settings.getPowerConstrainSetting();
                // 手动备份不判断电池状态
                return !(batteryStateReceiver != null && !batteryStateReceiver.canBackupImage(connected));
            }
            return true;
        }
        return false;
    }


    /**
     * Each method forwards to the matching method of the enclosing service, so callers share its
     * flags, lock and current mission.
     */
    public class LocalSyncServiceBinder extends Binder implements SyncService {

        @Override
        public String startLastMission() {
            return LocalSyncService.this.startLastMission();
        }

        @Override
        public String startAutoMission(AbstractJob... jobs) {
            // Automatic missions go through startManualMission with mission type 0 and isManual
            // false, which turns on the environment-based pausing.
            return LocalSyncService.this.startManualMission(0, false, jobs);
        }

        @Override
        public String startManualMission(int missionType, AbstractJob... jobs) {
            return LocalSyncService.this.startManualMission(missionType, true, jobs);
        }

        @Override
        public String getCurrentMissionId() {
            return LocalSyncService.this.getCurrentMissionId();
        }

        @Override
        public boolean isCurrentMissionPausing() {
            return LocalSyncService.this.isCurrentMissionPausing();
        }

        @Override
        public boolean isCurrentMissionPaused() {
            return LocalSyncService.this.isCurrentMissionPaused();
        }

        @Override
        public boolean isAutoPause() {
            return LocalSyncService.this.isAutoPause();
        }

        @Override
        public void pauseCurrentMission() {
            LocalSyncService.this.pauseCurrentMission();
        }

        @Override
        public void resumeCurrentMission() {
            LocalSyncService.this.resumeCurrentMission();
        }

        @Override
        public void cancelCurrentMission() {
            LocalSyncService.this.cancelCurrentMission();
        }

        @Override
        public MissionStatus getMissionStatus(String missionId) {
            return LocalSyncService.this.getMissionStatus(missionId);
        }

        @Override
        public String getCurrentJobName() {
            // Returns null when no mission is running.
            return LocalSyncService.this.currentMission != null ? LocalSyncService.this.currentMission.getMissionStatus().getCurrentJobName() : null;
        }
    }

}
