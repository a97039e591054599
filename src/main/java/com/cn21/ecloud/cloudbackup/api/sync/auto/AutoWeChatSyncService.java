/*
 * Runs WeChat file auto-backup as an Android service by driving the WeChatFileAutoSyncManagerV2
 * singleton. Each start registers a receiver for a stop broadcast, copies the image, video and
 * document settings into the manager, and starts it unless the user paused it. The stop broadcast
 * calls stopSelf, so onDestroy stops the manager, unregisters the receiver and leaves the
 * foreground. The inner Runnable reads the manager's status on each run and keeps a single
 * foreground notification in step with it and with the notify setting.
 */
package com.cn21.ecloud.cloudbackup.api.sync.auto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cn21.ecloud.activity.TransparentEmptyActivity;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileAutoSyncManagerV2;
import com.cn21.ecloud.utils.NotificationBuilder;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.AccountUtils;

import com.cn21.base.util.common.Logger2;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class AutoWeChatSyncService extends Service {
    public static final String EXTRAS_KEY_BACKUP_IMMEDIATELY = "backupImmediately";
    private static final String NOTIFICATION_TITLE = "天翼云盘备份";
    public final static int MSG_FOUND_CHANGE = 1;
    private static final String TAG = "AutoWeChatSyncService";
    private static final Logger LOGGER = LoggerFactory.getLogger();
    private ChangeSettingsReceiver changeSettingsReceiver;

    public static int backupImageInsecureCount = 0;
    public static boolean unConnectBefore = true;
    /**
     * Both notification paths use this intent as their content intent, so tapping the notification
     * opens TransparentEmptyActivity with extra "go" set to 1.
     */
    private Intent getBackupIntent(Context context) {
        Intent backupIntent = new Intent(context, TransparentEmptyActivity.class);
        backupIntent.putExtra("go", 1);
        return backupIntent;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LOGGER.debug("创建AutoSyncService");
    }

    @Override
    public void onDestroy() {
        LOGGER.debug("销毁AutoSyncService");
        Logger2.logDebug(TAG, "onDestroy Stop AutoBackup.", Logger2.EXTRA_INFO);
        // The isNull check lets the service stop an existing manager without calling getInstance,
        // which could otherwise create one just to stop it.
        if (!WeChatFileAutoSyncManagerV2.isNull()) {
            WeChatFileAutoSyncManagerV2.getInstance().stop();
        }
        // The receiver registered in onStartCommand must be released here, or the service's
        // registration would outlive it.
        unregisterChangeSettingsReceiver();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.debug("开始AutoSyncService");
        // onStartCommand can run many times per service instance; registerChangeSettingsReceiver
        // only registers when no receiver exists, so repeated starts keep one receiver.
        registerChangeSettingsReceiver();
        // The content types are pushed before start so the manager uses the current settings, and
        // every new start command refreshes them.
        WeChatFileAutoSyncManagerV2.getInstance().setContainImage(Settings.getWeChatBackupImageSeeting());
        WeChatFileAutoSyncManagerV2.getInstance().setContainVideo(Settings.getWeChatBackupVideoSeeting());
        WeChatFileAutoSyncManagerV2.getInstance().setContainDoc(Settings.getWeChatBackupDocSeeting());
        // A pause set by the user is respected across start commands; only other states, including
        // other pauses, lead to start.
        if (WeChatFileAutoSyncManagerV2.getInstance().getStatus() != AutoBackupState.PAUSE_BY_USER) {
            Logger2.logInfo(TAG, "onStartCommand start AutoBack Images.", new Object[]{Logger2.EXTRA_INFO});
            WeChatFileAutoSyncManagerV2.getInstance().start();
        } else {
            Logger2.logInfo(TAG, "onStartCommand auto backup is Paused by user.", new Object[]{Logger2.EXTRA_INFO});
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void registerChangeSettingsReceiver() {
        LOGGER.debug("监听设置更变");
        if (changeSettingsReceiver == null) {
            changeSettingsReceiver = new ChangeSettingsReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cn21.ecloud.cloudbackup.api.StopWechatAutoSync");
            registerReceiver(changeSettingsReceiver, filter);
        }
    }

    private void unregisterChangeSettingsReceiver() {
        LOGGER.debug("卸载监听设置更变");
        if (changeSettingsReceiver != null) {
            try {
                unregisterReceiver(changeSettingsReceiver);
            } catch (Exception e) {
                // 接收器可能已被注销，忽略
            }
            // Clearing the field lets a later onStartCommand register a fresh receiver.
            changeSettingsReceiver = null;
        }
    }

    private class ChangeSettingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.cn21.ecloud.cloudbackup.api.StopWechatAutoSync")) {
                LOGGER.debug("接收到关闭服务");
                stopAutoSync();
            }
        }
    }

    private void stopAutoSync() {
        LOGGER.debug("关闭AutoSyncService");
        // stopSelf leads to onDestroy, which is where the manager is actually stopped.
        stopSelf();
    }

    private void showNotificationAndStartForeground(Intent intent, String text) {
        Context appContext = ApiEnvironment.getAppContext();
        Intent backupIntent = getBackupIntent(appContext);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, backupIntent, 0);
        Notification mNotification = new NotificationBuilder(appContext)
                .setTitleAndText(NOTIFICATION_TITLE, text).setTicker(text).setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .build();
        // Sound and vibration are only added while the screen is locked; otherwise the
        // notification posts without these defaults.
        if (PhoneStateHelper.isScreenLocked()) {
            mNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        // The id 95801 is the same one updateNotification posts with, so its updates replace this
        // foreground notification rather than adding a second one.
        startForeground(95801, mNotification);
    }


    private class NotifyForgeTimerTask implements Runnable {
        /**
         * Tracks whether run has put the service in the foreground, so the notification is started
         * only once and removed only once.
         */
        boolean isForeground = false;
        /**
         * Starting from PREPAREING means the first update after entering the foreground happens as
         * soon as the manager reports any other state.
         */
        AutoBackupState lastNotifyState = AutoBackupState.PREPAREING;
        private String getNotifyText(AutoBackupState state) {
            // States without a case, such as PREPAREING, keep this running message.
            String notifyText = "正在为您备份微信文件";
            switch (state) {
                case COMPLETED:
                    notifyText = "您的微信文件已备份完毕";
                    break;
                case PAUSE_NO_NETWORK:
                    notifyText = "无网络，微信备份暂停";
                    break;
                case PAUSE_WAIT_WIFI:
                    notifyText = "您未连接Wi-Fi，微信备份暂停";
                    break;
                case PAUSE_WAIT_CHARGE:
                    notifyText = "您有未备份的照片，充电时为您备份";
                    break;
                case PAUSE_LOW_BATTERY:
                    notifyText = "您有未备份的照片，电量充足时为您备份";
                    break;
                case PAUSE_BY_USER:
                    notifyText = "已暂停";
                    //显示剩余量
                    int leftCount = WeChatFileAutoSyncManagerV2.getInstance().getLeftCount();
                    // With 12 files left the text becomes "已暂停，剩12张"; a count of 0 or less leaves
                    // just "已暂停".
                    if(leftCount>0 ){
                        notifyText += String.format("，剩%d张",leftCount);
                    }
                    break;
                default:
                    break;
            }
            return notifyText;
        }
        private void updateNotification(boolean isUrgent, AutoBackupState state) {
            Context appContext = ApiEnvironment.getAppContext();
            Intent backupIntent = null;
            backupIntent = getBackupIntent(appContext);
            // FLAG_UPDATE_CURRENT with request code 0 refreshes the extras of the pending intent
            // already used by the foreground notification instead of keeping stale ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, backupIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            String notifyText = getNotifyText(state);
            Notification mNotification = new NotificationBuilder(appContext)
                    .setTitleAndText(NOTIFICATION_TITLE, notifyText).setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(false)
                    .build();
            try {
                NotificationManager nm = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
                // The notification is only replaced when the account allows notifications; any
                // failure is reported as a toast instead of breaking run.
                if (nm != null && AccountUtils.isNotifyAllowed(appContext)) {
                    nm.notify(95801, mNotification);
                }
            } catch (Exception e) {
                ToastUtils.showError(e);
            }
        }

        @Override
        public void run() {
            final AutoBackupState state = WeChatFileAutoSyncManagerV2.getInstance().getStatus();

            // Three cases: in the foreground with notifications turned off, the notification is
            // removed; in the foreground with them on, it is reposted only when the state changed;
            // not in the foreground with them on, the service enters it with the current state's
            // text.
            if (isForeground) {
                if (!Settings.getBackupImageNotifyEnabled()) {
                    // 关闭了备份图片通知
                    stopForeground(true);
                    // Resetting the flag lets a later run bring the notification back if the
                    // setting is turned on again.
                    isForeground = false;
                } else {
                    if (state != lastNotifyState) {
                        updateNotification(state != lastNotifyState, state);
                        // Remembering the posted state keeps repeated runs with an unchanged
                        // status from reposting the same notification.
                        lastNotifyState = state;
                    }
                }

            } else {
                if (Settings.getBackupImageNotifyEnabled()) {
                    showNotificationAndStartForeground(null, getNotifyText(state));
                    isForeground = true;
                }
            }
        }
    }
}
