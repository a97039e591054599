/*
 * Decides whether to remind a logged-in user to back up their photo album, and posts that reminder
 * as a system notification. initScan runs on the caller's thread and returns early when there is
 * no login, when automatic image backup is on, or when the last recorded scan is within a week.
 * Otherwise a background thread counts photos that have not been backed up. Only when that count
 * is positive does the thread store the scan time in shared preferences, fetch server-supplied
 * wording and post the notification. getLastScanTime and saveScanTime must use the same key and
 * date pattern so the stored text can be read back.
 */
package com.cn21.ecloud.cloudbackup.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.AlbumBackupNotiMsg;
import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.BackupDataHelper;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.webapi.MessageApi;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.NotificationBuilder;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 执行相册备份提醒的异步任务
 *
 */
public class AlbumBackupNotiTask {
	
	private static final String TAG = AlbumBackupNotiTask.class.getSimpleName();
	
	/**
	 * The interval is in seconds: 7 * 24 * 3600 = 604,800, one week. It is multiplied by 1000
	 * before being compared with the millisecond difference below.
	 */
	private static final long IMAGE_SCAN_INTERVAL = 7 * 24 * 3600l;
	
	/**
	 * 初始化扫描任务
	 */
	public static void initScan(Context context) {
		//没有登录，不做任何事情
		String loginUserName = ApiEnvironment.getLoginUserName(context);
		boolean isLogin = !TextUtils.isEmpty(loginUserName);
		if(!isLogin) {
			return;
		}
		
		//已开启自动备份，不扫描
		boolean isAutoBackupOpen = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
		if(isAutoBackupOpen) {
			Logger2.logInfo(TAG, "已开始自动备份，不扫描");
			return;
		}
		
		//距离上次扫描的时间间隔小于一定的值，不扫描
		Date lastScanTime = getLastScanTime();
		Date curDate = new Date();
		
		// A null time means no scan was ever recorded, the stored text failed to parse, or
		// preferences were unavailable; all of these lead to a scan.
		if (lastScanTime != null ) {
			long interval = curDate.getTime() - lastScanTime.getTime();
			// The bound is inclusive. For example, a last scan 3 days ago gives 259,200,000 ms,
			// which is at most 604,800,000, so nothing runs; 8 days gives 691,200,000, so a scan
			// starts.
			if (interval <= IMAGE_SCAN_INTERVAL * 1000) {
				Logger2.logInfo(TAG, "距离上次扫描时间不足，不扫描");
			}
			else {
				createThreadScanImages(context);
			}
		}
		else {
			createThreadScanImages(context);
		}
	}
	
	/**
	 * 启动扫描相册的线程，用以检查是否需要提醒备份
	 */
	private static void createThreadScanImages(Context context) {
		Logger2.logInfo(TAG, "启动线程扫描");
		new AlbumScanThread(context).start();
	}
	
	/**
	 * 上次相册扫描的时间
	 */
	private static Date getLastScanTime () {
		SharedPreferences sharedPreferences = ApiEnvironment.getSharedPreferences();
		String sText = "";
		if (sharedPreferences != null) {
			sText = sharedPreferences.getString("last_scan_album_time", "");
			
			if (sText.length() > 0) {
				// The pattern and key must match saveScanTime. Text that does not parse is logged
				// and yields null, which initScan treats as never scanned.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date dDate = null;
				try {
					dDate = formatter.parse(sText);
				} catch (ParseException e) {
					ToastUtils.logException(e);
				}
				return dDate;
			}			
		}
		return null;
	}
	
	/**
	 * 记录本次的扫描时间
	 */
	private static void saveScanTime(Date date) {
		SharedPreferences sharedPreferences = ApiEnvironment.getSharedPreferences();
		if (sharedPreferences != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String sDate = formatter.format(date);
				
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("last_scan_album_time", sDate);
			// apply() writes asynchronously, so a read immediately afterwards in another process
			// may not see the new value.
			editor.apply();
		}
	}
	
	/**
	 * 获取相册备份的提醒内容
	 */
	private static AlbumBackupNotiMsg getAlbumBackupNotiMsg(Context context) {
		if(context == null) {
			return null;
		}
		try {
			ClientBean clientBean = ClientInfoUtils.getClientBean(context);
			String netType = NetworkUtils.getNetType(context);
			String channelId = ClientInfoUtils.getChannelId(context);
			//做一层对外的封装，直接使用数据
			SelfMessageList list = MessageApi.getInstance().createService(SessionHolder.getInstance().getSession())
					.getSelfMessages("4", "TELEANDROID", AppConstants.CLIENT_VERSION, clientBean.imei, 
					clientBean.model, clientBean.osFamily, clientBean.osVersion, netType, channelId, 
					clientBean.imei, AppConstants.PRODUCT_ID);
			
			// Any exception in building the request or calling the service is logged and turns
			// into null. The caller then falls back to the built-in strings.
			return list != null ? list.albumBackupNotiMsg : null;
		}
		catch(Exception e) {
			ToastUtils.logException(e);
		}
		return null;
	}
	
	private static class AlbumScanThread extends Thread {

		Context mContext;

		AlbumScanThread(Context context) {
			mContext = context;
		}

		private void sendNotification(AlbumBackupNotiMsg albumBackupNotiMsg){
			Logger2.logInfo(TAG, "发送提醒");

			// Each field falls back to its string resource on its own, so a message with only a
			// title still gets the default body text.
			String contentTitle = (albumBackupNotiMsg == null || TextUtils.isEmpty(albumBackupNotiMsg.title)) ? 
					mContext.getString(R.string.title_album_backup_noti):
					albumBackupNotiMsg.title;
			String contentText = (albumBackupNotiMsg == null || TextUtils.isEmpty(albumBackupNotiMsg.content)) ?
					mContext.getString(R.string.msg_album_backup_noti):
					albumBackupNotiMsg.content;  

			Intent intent = new Intent(mContext, BackupImagesActivity.class);
			intent.putExtra("open_app_from_notification", true);
			intent.putExtra("open_app_from_notification_type", "notification_type_album_backup_noti");
			if(albumBackupNotiMsg != null) {
				intent.putExtra("notification_id", albumBackupNotiMsg.id);
			}
			
			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
			// tap always carries the latest notification_id.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification notification = new NotificationBuilder(mContext).
					setTitleAndContent(contentTitle, contentText).
					setTicker(contentText).
					setContentIntent(pendingIntent).
					setSmallIcon(com.cn21.ecloud.cloudbackup.R.drawable.cloudbackup_icon_notification).
					build();

			if (PhoneStateHelper.isScreenLocked())//锁屏时显示音量震动状态
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

			String notifyName = "com.cn21.ecloud.cloudbackup.task.AlbumBackupNotiTask";
			NotificationManager notificationManger = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManger != null) {
				// The event is recorded whenever a NotificationManager exists, even when the
				// notification itself is suppressed below.
				ToastUtils.trackEvent("notify_album_backup", null);
				if (AccountUtils.isNotificationAllowed(mContext)) {
					// Posting with the same tag and id replaces any earlier album reminder instead
					// of stacking a new one.
					notificationManger.notify(notifyName, 2018, notification);
				}

			}
		}


		@Override
		public void run() {
			try {
				BackupDataHelper dataHelper = new BackupDataHelper();
				dataHelper.scanForUnbackData();
				
				int iCount = dataHelper.getUnbackCount();
				Logger2.logInfo(TAG, "查询未备份相片数量为" + iCount);
				
				if(iCount > 0) {
					//记录本次扫描时间
					saveScanTime(new Date());
					// The network fetch runs on this background thread; a null result still
					// produces a notification, using the default wording.
					sendNotification(getAlbumBackupNotiMsg(mContext));
					
				}
				else {
					Logger2.logInfo(TAG, "没有未备份的相册");
				}
				
			} catch (Exception e) {
				ToastUtils.logException(e);
			}
		}
	}
	
}
