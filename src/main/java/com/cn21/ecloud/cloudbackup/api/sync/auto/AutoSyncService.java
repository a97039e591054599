/*
 * Background service that keeps automatic photo backup running and mirrors its state in an ongoing
 * notification. onStartCommand creates a once-per-second timer task a single time, registers a
 * receiver for the stop-auto-sync broadcast, and starts AutoSyncManagerV2 unless the user paused
 * it. The timer task polls the manager's state and the notify-enabled setting. It enters the
 * foreground with a notification, rebuilds it only when the state changes, and leaves the
 * foreground when notifications are turned off. The stop broadcast calls stopSelf, which leads to
 * onDestroy stopping the manager, unregistering the receiver and shutting down the timer.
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
import android.os.Build;
import android.os.IBinder;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 自动同步后台服务
 */
public class AutoSyncService extends Service {
	
	public static final String EXTRAS_KEY_BACKUP_IMMEDIATELY = "backupImmediately";

	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	/**
	 * The what-code that both observers in this package send to their handler, paired with the
	 * observed type.
	 */
	public static final int MSG_FOUND_CHANGE = 1;
	

	private ChangeSettingsReceiver changeSettingsReceiver;
	
	private ScheduledExecutorService notifyTimer;
	private Runnable notifyTask;
	
	/**
	 * Neither static field is read or written in this class, and being static, each keeps its
	 * value across service instances within one process.
	 */
	public static boolean unConnectBefore = true;//用来记录是否网络断开后同步过一次
	public static int backupImageInsecureCount = 0; //获取不到image表相关权限时记录的次数

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LOGGER.debug("创建AutoSyncService");
		// One task per service instance; the timer that runs it is created lazily in
		// onStartCommand.
		notifyTask = new NotifyForgeTimerTask();
	}
	
	@Override
	public void onDestroy() {
		LOGGER.debug("销毁AutoSyncService");
		if (!AutoSyncManagerV2.isNull()) {
			AutoSyncManagerV2.getInstance().stop();
		}
		
		unregisterChangeSettingsReceiver();
		if(notifyTimer != null){
			notifyTimer.shutdown();
		}
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOGGER.debug("开始AutoSyncService");
		// onStartCommand runs on every startService call, so this null check keeps a single timer,
		// whose first tick comes one second after the first start.
		if(notifyTimer == null){
			notifyTimer = ThreadPools.newScheduledExecutor(1, "autoSyncNotifyTimer");
			notifyTimer.scheduleAtFixedRate(notifyTask, 1000, 1000, TimeUnit.MILLISECONDS);
		}
		// Repeated starts register the receiver only once because of the null check inside.
		registerChangeSettingsReceiver();
		// A user pause holds across restarts: the manager is started only when its state is not
		// PAUSE_BY_USER.
		if(AutoSyncManagerV2.getInstance().getStatus() != AutoBackupState.PAUSE_BY_USER){
			AutoSyncManagerV2.getInstance().start();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void registerChangeSettingsReceiver(){
		LOGGER.debug("监听设置更变");
		if(changeSettingsReceiver == null){
			changeSettingsReceiver = new ChangeSettingsReceiver();
			IntentFilter inf = new IntentFilter();
			inf.addAction("com.cn21.ecloud.cloudbackup.api.StopAutoSync");
			registerReceiver(changeSettingsReceiver, inf);
		}
	}
	
	private void unregisterChangeSettingsReceiver() {
		LOGGER.debug("卸载监听设置更变");
		if(changeSettingsReceiver != null){
			try {
				// Unregistering a receiver that is not registered throws; the exception is ignored
				// and the field is cleared either way.
				unregisterReceiver(changeSettingsReceiver);
			} catch (Exception e) {
			}
			changeSettingsReceiver = null;
		}
	}
	
	/**
	 * 关闭服务，去掉通知图标
	 */
	private void stopAutoSync(){
		LOGGER.debug("关闭AutoSyncService");
		stopSelf();
	}
	
	/**
	 * 上传前停留在通知中心和前台
	 */
	private void showNotificationAndStartForeground(Intent cancelIntent, String notifyText) {
		// cancelIntent is not used; only notifyText varies between calls.
		AutoSyncNotification notify = ApiEnvironment.getAutoBackupImageNotification();
		
		Intent upperIntent = new Intent(ApiEnvironment.getAppContext(), notify.getBackupActivityClass());
		// Request code 0 and the same activity intent are also used in updateNotification (there
		// with FLAG_UPDATE_CURRENT), so both refer to one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, upperIntent, 0);
		
		Notification notification = null;
		// API 17 and above use build() with the configured icon; older versions use
		// getNotification() with a fixed drawable.
		if (Build.VERSION.SDK_INT > 16) {
			notification = new Notification.Builder(ApiEnvironment.getAppContext()).setAutoCancel(true)
					.setContentTitle(notify.getContentTitle()).setContentText(notifyText)
					.setTicker(notifyText)
					.setContentIntent(contentIntent).setSmallIcon(notify.getIconResourceId()).setOngoing(true).build();
			
		} else {
			notification = new Notification.Builder(ApiEnvironment.getAppContext()).setAutoCancel(true)
					.setContentTitle(notify.getContentTitle()).setContentText(notifyText)
					.setTicker(notifyText)
					.setContentIntent(contentIntent).setSmallIcon(R.drawable.icon_notification).setOngoing(true)
					.getNotification();
		}
		
		//锁屏时增加声音和震动提示
		if (PhoneStateHelper.isScreenLocked()) {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		// updateNotification posts with the same id 95801, so later updates replace this
		// foreground notification instead of adding a second one.
		startForeground(95801, notification);
	}
	
	/**
	 * 监听设置变更, 收到关闭广播后停止服务
	 * 
	 *
	 */
	private class ChangeSettingsReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.cn21.ecloud.cloudbackup.api.StopAutoSync")){
				LOGGER.debug("接收到关闭服务");
				stopAutoSync();
			}
		}
		
	}
	
	/**
	 * 刷新通知事件
	 *
	 */
	private class NotifyForgeTimerTask implements Runnable {
		/**
		 * This is not updated when the notification is first shown, so if the state then differs
		 * from PREPAREING, the next tick rebuilds the notification once.
		 */
		AutoBackupState lastNotifyState = AutoBackupState.PREPAREING;

		boolean isForeground = false;

		private void updateNotification(boolean isNeedFlash, AutoBackupState notifyState) {
			AutoSyncNotification notify = ApiEnvironment.getAutoBackupImageNotification();
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Intent upperIntent = new Intent(ApiEnvironment.getAppContext(), notify.getBackupActivityClass());
			PendingIntent contentIntent = PendingIntent.getActivity(AutoSyncService.this.getApplicationContext(), 0,
					upperIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			String notifyText = getNotifyText(notifyState);
			Notification notification = null;
			if(Build.VERSION.SDK_INT>16){
				notification = new Notification.Builder(ApiEnvironment.getAppContext()).setAutoCancel(true)
						.setContentTitle(notify.getContentTitle()).setContentText(notifyText).setContentIntent(contentIntent)
						.setSmallIcon(notify.getIconResourceId()).setOngoing(true).build();
			}else{
				notification = new Notification.Builder(ApiEnvironment.getAppContext()).setAutoCancel(true)
						.setContentTitle(notify.getContentTitle()).setContentText(notifyText).setContentIntent(contentIntent)
						.setSmallIcon(R.drawable.icon_notification).setOngoing(true).getNotification();
			}
			
			//锁屏且状态变化时，声音和震动提示
			if (PhoneStateHelper.isScreenLocked() && isNeedFlash) {
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			}
			// Posting errors are logged instead of thrown, because an exception escaping a
			// fixed-rate task would cancel all later runs of the timer.
			try {
				nm.notify(95801, notification);
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}

		/**
		 * 通过状态获取通知中心名称
		 * 
		 * @param notifyState
		 * @return
		 */
		private String getNotifyText(AutoBackupState notifyState) {
			// Also the text for states not listed below, such as PREPAREING.
			String notifyText = "正在为您备份照片";
			switch (notifyState) {
			case RUNNING:
				notifyText = "正在为您备份照片";
				break;
			case PAUSE_LOW_BATTERY:
				notifyText = "您有未备份的照片，电量充足时为您备份";
				break;
			case PAUSE_BY_USER:
				notifyText = "已暂停";
				// With 12 photos left the paused label gets the count 12 appended; with 0 left
				// only the label is shown.
				int leftCount = AutoSyncManagerV2.getInstance().getLeftCount();
				if (leftCount > 0) {
					notifyText += String.format("，剩%d张", leftCount);
				}
				break;
			case PAUSE_WAIT_CHARGE:
				notifyText = "您有未备份的照片，充电时为您备份";
				break;
			// No network and waiting for wifi share one message.
			case PAUSE_NO_NETWORK:
			case PAUSE_WAIT_WIFI:
				notifyText = "您有未备份的照片，连接wifi后为您备份";
				break;
			case COMPLETED:
				notifyText = "您的照片已备份完毕";
				break;
			}
			return notifyText;
		}

		@Override
		public void run() {
			// Runs every second on the timer thread, not on the main thread.
			AutoBackupState notifyState = AutoSyncManagerV2.getInstance().getStatus();
			if (isForeground) {
				// Turning notifications off removes the notification and leaves the foreground;
				// turning them back on re-enters the foreground through the else branch on a later
				// tick.
				if (!Settings.getBackupImageNotifyEnabled()) {
					stopForeground(true);
					isForeground = false;
				} else if (notifyState != lastNotifyState) {
					updateNotification(notifyState != lastNotifyState, notifyState);
					lastNotifyState = notifyState;
				}
			} else {
				if (Settings.getBackupImageNotifyEnabled()) {
					// Uses the current state's text but does not record that state in
					// lastNotifyState.
					showNotificationAndStartForeground(null, getNotifyText(notifyState));
					isForeground = true;
				}
			}
		}
	}
}
