/*
 * Foreground service that keeps the resident notification in the status bar and refreshes it. On
 * create it registers the local receiver, the EventBus subscriber and the notifier's click
 * receiver. It also starts a timer and shows the notification if the preference allows. While
 * running, each tick refreshes the unbacked-file numbers and sends BAR_DATA_CHANGED.
 * SettingReceiver then calls postNotification, which posts only when the notifier builds a new
 * notification. The running flag and the unbacked counters are read and written both by the timer
 * thread and by main-thread callbacks.
 */
package com.cn21.ecloud.service.residentmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.BackupDataHelper;
import com.cn21.ecloud.cloudbackup.api.util.BackedFile;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.AppPreferences;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ResidentMessageService extends Service {
    /* 公告栏更新状态 */
    private final ResidentNotifier notifier = new ResidentNotifier();

    /**
     * Set only by enableResident and disableResident; the timer task and SettingReceiver read it
     * to decide whether to refresh.
     */
    boolean running = false;						// 常驻消息通知是否启动

    /* 和公告栏信息相关的参数 */
    private ScheduledExecutorService updateTimer = null;	// 用于定时刷新的计时器
    /**
     * Time of the last scan in milliseconds; zero forces a scan on the next tick.
     */
    private long lastScanTime = 0;
    private int unbackCount = 0;
    private long unbackSize = 0;

    /*
     * 接收本地广播:
     * - 修改是否常驻消息通知
     * - 公告栏数据变化
     */
    private BroadcastReceiver settingReceiver = new SettingReceiver(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerReceivers();
        notifier.register(this);

        // A single thread; the first run comes 2000 ms after creation, then every 2000 ms until
        // shutdown in onDestroy.
        updateTimer = ThreadPools.newScheduledThreadPool(1, "resident_update_timer");
        updateTimer.scheduleAtFixedRate(new RefreshTask(), 2000L, 2000L,
                TimeUnit.MILLISECONDS);

        //启动服务，检查是否需要显示在通知栏
        if (AppPreferences.isResidentMessage(this)) {
            enableResident();
        }
    }

    @Override
    public void onDestroy() {
        notifier.unregister(this);
        unregisterReceivers();

        if (updateTimer != null) {
            updateTimer.shutdown();
        }

        // Removes the notification and clears the notifier's last state, but only if it was being
        // shown.
        disableResident();

        super.onDestroy();
    }

    /*
     * 开启和关闭常驻通知
     */
    private void showForegroundNotification(Context context) {
        ResidentState state = new ResidentState(unbackCount, unbackSize);
        Notification notification = notifier.buildNotification(context, state);
        if (notification != null) {
            // Uses id 303, the same id postNotification notifies with, so each later post replaces
            // this notification rather than adding one.
            startForeground(303, notification);
        }
    }

    final void postNotification(Context context) {
        ResidentState state = new ResidentState(unbackCount, unbackSize);
        // Null when the state and the bar config both match the last build, so an unchanged tick
        // posts nothing.
        Notification notification = notifier.buildNotification(context, state);
        if (notification != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(303, notification);
            }
        }
    }

    /*
     * 启动服务（仅在配置允许时）
     */
    public static void start(Context context) {
        if (!AppConfig.enablePreload) {
            return;
        }

        context.startService(new Intent(context, ResidentMessageService.class));
    }

    /*
     * 开启常驻消息通知
     */
    final void enableResident() {
        if (!running) {                                         //已经显示则不重复显示
            showForegroundNotification(this);
            running = true;
        }
    }

    /*
     * 关闭常驻消息通知
     */
    final void disableResident() {
        if (running) {
            stopForeground(true);
            notifier.reset();
            running = false;
        }
    }

    /*
     * 注册和解注册消息接收
     */
    private void registerReceivers() {
        // 本地消息
        IntentFilter filter = new IntentFilter();

        filter.addAction(SettingReceiver.SETTING_CHANGED);
        filter.addAction(SettingReceiver.BAR_DATA_CHANGED);

        LocalBroadcastManager.getInstance(this).registerReceiver(settingReceiver, filter);

        // 全局消息
        EventBus.getDefault().register(this);
    }

    private void unregisterReceivers() {
        // 全局消息
        EventBus.getDefault().unregister(this);

        // 本地消息
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingReceiver);
    }

    private class RefreshTask implements Runnable {
        private void refreshUnbackData() {
            if (SessionHolder.getInstance().getSession() != null) {
                long curTime = System.currentTimeMillis();
                /* 每隔10分钟（600000 毫秒）扫描一次未备份数据 */
                if (curTime - lastScanTime > 600000) {
                    // Example: with lastScanTime 0 the first tick after login scans at once; the
                    // next scan waits until more than 600000 ms have passed.
                    BackupDataHelper helper = new BackupDataHelper();
                    helper.scanForUnbackData();
                    unbackCount = helper.getUnbackCount();
                    unbackSize = helper.getUnbackSize();
                    lastScanTime = curTime;
                }
            } else {
                // 网盘没登录，不显示信息
                unbackCount = 0;
                unbackSize = 0;
                // Zeroing lastScanTime makes the first tick after a new login scan immediately.
                lastScanTime = 0;
            }
        }

        @Override
        public void run() {
            if (running) {
                // 更新消息显示
                refreshUnbackData();
                // 通过发送消息来触发更新
                Intent intent = new Intent(SettingReceiver.BAR_DATA_CHANGED);
                // The broadcast hands the update to SettingReceiver on the main thread instead of
                // building the notification on the timer thread.
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
            }
        }
    }

    /*
     * 接收全局消息Event
     * - 发现备份相关事件，重新扫描未备份信息
     */
    @Subscriber(tag = "backed_one_file")
    public void onEventMainThread(BackedFile backedFile) {
        // Forces a fresh scan on the next timer tick after a file is backed up, instead of waiting
        // out the ten minutes.
        lastScanTime = 0;
    }
}
