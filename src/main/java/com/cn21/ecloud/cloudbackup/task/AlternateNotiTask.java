/*
 * Shows at most one server-defined notice each time it is triggered for a logged-in user. A
 * background thread fetches a list of messages and walks it in order, keeping only those whose
 * start–end window contains the current time. It skips any message whose id already has a stored
 * send time. For the first message left, it builds an Intent chosen by the message's type code,
 * posts the notification, records the send time under a per-id preferences key, and stops. Because
 * the time is stored right after sendNotification returns, a message is marked as sent even when
 * sendNotification chose not to show it.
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
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.activity.ShareActivityNew;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.analysis.bean.AlternateNotiMsg;
import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreContactsActivity;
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
import java.util.List;
import java.util.Locale;

/**
 * 备用提醒的异步任务
 *
 */
public class AlternateNotiTask {
	
	private static final String TAG = AlternateNotiTask.class.getSimpleName();
	
	/**
	 * 进行扫描任务
	 */
	public static void checkAlternateNotiMsg(Context context) {
		//没有登录，不做任何事情
		String loginUserName = ApiEnvironment.getLoginUserName(context);
		boolean isLogin = !TextUtils.isEmpty(loginUserName);
		if(!isLogin) {
			return;
		}
		
		//异步启动线程扫描
		createScanThread(context);
	}
	
	/**
	 * 启动扫描备用提醒的线程
	 */
	private static void createScanThread(Context context) {
		Logger2.logInfo(TAG, "启动线程扫描");
		new AlternateNotiScanThread(context).start();
	}
	
	/**
	 * 扫描并发送提醒的子线程
	 */
	private static class AlternateNotiScanThread extends Thread {

		Context mContext;

		AlternateNotiScanThread(Context context) {
			mContext = context;
		}

		/**
		 * 发送通知
		 */
		private void sendNotification(Context context, AlternateNotiMsg alternateNotiMsg){
			//进行提醒
			String contentTitle = "";
			String contentText = "";
			Intent intent = null;
			
			// Returning here still counts as sent for this message, because run stores the time
			// after this method returns.
			if (context == null || alternateNotiMsg == null) {
				return;
			}
			
			if(!TextUtils.isEmpty(alternateNotiMsg.title)) {
				contentTitle = alternateNotiMsg.title;
			}
			if(!TextUtils.isEmpty(alternateNotiMsg.content)) {
				contentText = alternateNotiMsg.content;
			}
			//拉起界面
			if(alternateNotiMsg.type == 0) {
				boolean isAutoBackupOpen = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
				if(isAutoBackupOpen) {
					Logger2.logInfo(TAG, "已开始自动备份，不推送");
					return;
				}
				else {
					intent = new Intent(context, BackupImagesActivity.class);
				}
			}
			else if(1 == alternateNotiMsg.type) {
				intent = new Intent(context, BackupOrRestoreContactsActivity.class);
			}
			else if(2 == alternateNotiMsg.type) {
				// Types 2, 3, 4 and 7 all open MainPageActivity and differ only in the tab extras
				// they set.
				intent = new Intent(context,MainPageActivity.class);
				intent.putExtra("show_tab", 1);
				intent.putExtra("openUploadMenu", false);
				intent.putExtra("fromWhichTab", 1);
				intent.putExtra("fromWhichTab2", 1);
			}
			else if(3 == alternateNotiMsg.type) {
				intent = new Intent(context,MainPageActivity.class);
				intent.putExtra("show_tab", 3);
				intent.putExtra("openUploadMenu", false);
				intent.putExtra("fromWhichTab", 3);
				intent.putExtra("fromWhichTab2", 0);
				intent.putExtra("fromWhichTab3", 1);
			}
			else if(4 == alternateNotiMsg.type) {
				intent = new Intent(context,MainPageActivity.class);
				intent.putExtra("show_tab", 3);
				intent.putExtra("openUploadMenu", false);
				intent.putExtra("fromWhichTab", 3);
				intent.putExtra("fromWhichTab2", 0);
				intent.putExtra("fromWhichTab3", 0);
			}
			//跳转到分享页面
			else if(5 == alternateNotiMsg.type) {
				intent = new Intent(context,ShareActivityNew.class);
			}
			//跳转到传输队列
			else if(6 == alternateNotiMsg.type) {
				intent = new Intent(context,TransportActivityV2.class);
			}
			else if(7 == alternateNotiMsg.type) {
				intent = new Intent(context,MainPageActivity.class);
				intent.putExtra("show_tab", 4);
			}
			// 8: Web页面
			else if (8 == alternateNotiMsg.type) {
				// mContext and context are the same object when called from run, so mixing them
				// here changes nothing.
				intent = new Intent(mContext, WebViewYunYouActivity.class);
				String url = alternateNotiMsg.url;
				Integer sso = alternateNotiMsg.sso;
				// The URL is rewritten through UrlHelper.buildSsoUrl only when sso is exactly 1;
				// null or any other value loads the URL as given.
				if(sso != null && 1 == sso.intValue()) {
					url = UrlHelper.buildSsoUrl(alternateNotiMsg.url);
				}
				intent.putExtra("loadUrl", url);
				intent.putExtra("title", mContext.getString(R.string.huodong));
			}
			
			// An unlisted type code leaves the intent null, so nothing is shown, yet run still
			// records this message as sent.
			if(intent == null) {
				return;
			}
			intent.putExtra("open_app_from_notification", true);
			intent.putExtra("open_app_from_notification_type", "notification_type_alternate_noti");
			// These extras tell the opened screen which notice and which type code started it.
			intent.putExtra("notification_id", alternateNotiMsg.id);
			intent.putExtra("alternateNotiType", alternateNotiMsg.type);
			
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification notification = new NotificationBuilder(context).
					setTitleAndContent(contentTitle, contentText).
					setTicker(contentText).
					setContentIntent(pendingIntent).
					setSmallIcon(com.cn21.ecloud.cloudbackup.R.drawable.cloudbackup_icon_notification).
					build();
			
			if (PhoneStateHelper.isScreenLocked())//锁屏时显示音量震动状态
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			
			String notifyName = "com.cn21.ecloud.cloudbackup.task.AlternateNotiTask";
			NotificationManager notificationManger = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManger != null) {
				ToastUtils.trackEvent("notify_alternate", null);
				if (AccountUtils.isNotificationAllowed(context)) {
					// This uses the same numeric id 2018 as the album reminder, but a different
					// tag, so the two notifications can be shown together.
					notificationManger.notify(notifyName, 2018, notification);
				}
			}
		}

		@Override
		public void run() {
			try {
				List<AlternateNotiMsg> alternateNotiList = getAlbumBackupNotiMsg(mContext);
				if(alternateNotiList == null || alternateNotiList.isEmpty()) {
					Logger2.logDetail(TAG, "备用提醒的内容为空");
					return;
				}
				
				// The current time is read once, so every message in this run is checked against
				// the same instant.
				long time = System.currentTimeMillis();
				for(AlternateNotiMsg notiMsg : alternateNotiList) {
					if(notiMsg == null) {
						continue;
					}
					//判断当前时间是否在提醒时间内
					boolean shouldNotiNow = false;
					// A start or end text that does not match this pattern makes parse throw. The
					// exception leaves the loop for the catch below, so later messages in the list
					// are not examined in this run.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					//提醒开始时间
					Date startDate = formatter.parse(notiMsg.start);
					//提醒结束时间
					Date endDate = formatter.parse(notiMsg.end);
					// Both bounds are inclusive. For example, a window from 10:00:00 to 12:00:00
					// matches a current time of 12:00:00 exactly, but not 12:00:01.
					if(startDate != null && endDate != null && time >= startDate.getTime() && time <= endDate.getTime()) {
						shouldNotiNow = true;
					}
					if(!shouldNotiNow) {
						continue;
					}
					//获取本条消息提醒上次的时间
					Date lastTime = getLastAlternateNotiTime(notiMsg.id);
					//此条提醒已经提醒过了，忽略
					if(lastTime != null) {
						Logger2.logDetail(TAG, String.format("此条备用提醒已经提醒了，title=%s,content=%s", 
								notiMsg.title, notiMsg.content));
						continue;
					}
					//发送提醒
					sendNotification(mContext,notiMsg);
					//保存提醒的时间
					saveAlternateNotiTime(new Date(), notiMsg.id);
					//同时只发一个提醒
					return;
				}
				
			} catch (Exception e) {
				ToastUtils.logException(e);
			}
		}
	}
	
	
	/**
	 * 获取备用提醒的附加
	 */
	private static List<AlternateNotiMsg> getAlbumBackupNotiMsg(Context context) {
		if(context == null) {
			return null;
		}
		try {
			ClientBean clientBean = ClientInfoUtils.getClientBean(context);
			String netType = NetworkUtils.getNetType(context);
			String channelId = ClientInfoUtils.getChannelId(context);
			
			//做一层对外的封装，直接使用数据
			SelfMessageList list = MessageApi.getInstance().createService(SessionHolder.getInstance().getSession())
					.getSelfMessages("6", "TELEANDROID", AppConstants.CLIENT_VERSION, clientBean.imei, 
					clientBean.model, clientBean.osFamily, clientBean.osVersion, netType, channelId, 
					clientBean.imei, AppConstants.PRODUCT_ID);
			
			return list != null ? list.alternateNotiMsgList : null;
		}
		catch(Exception e) {
			ToastUtils.logException(e);
		}
		return null;
	}
	
	/**
	 * 获取备用提醒上次提醒的时间
	 */
	private static Date getLastAlternateNotiTime (String notiId) {
		// An empty id yields null here, and saveAlternateNotiTime refuses to store it. A message
		// without an id is therefore sent again on every run while its window is open.
		if(TextUtils.isEmpty(notiId)) {
			return null;
		}
		
		SharedPreferences sharedPreferences = ApiEnvironment.getSharedPreferences();
		String sText = "";
		if (sharedPreferences != null) {
			// Each message id gets its own key, so the send record of one message never affects
			// another.
			sText = sharedPreferences.getString("last_alternate_noti_time_" + notiId, "");
			
			if (sText.length() > 0) {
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
	 * 记录本次的备用提醒时间
	 */
	private static void saveAlternateNotiTime(Date date, String notiId) {
		// A null date or an empty id stores nothing and leaves preferences untouched.
		if(date == null || TextUtils.isEmpty(notiId)) {
			return;
		}
		
		SharedPreferences sharedPreferences = ApiEnvironment.getSharedPreferences();
		if (sharedPreferences != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String sDate = formatter.format(date);
				
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("last_alternate_noti_time_" + notiId, sDate);
			editor.apply();
		}
	}
	
}
