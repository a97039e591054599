/*
 * Reacts to connectivity changes. It may replay the plus animation, and when network monitoring is
 * enabled it updates NetStateTracker and runs handleNetworkChange. That method drives the daily
 * update check, a relogin whenever no session exists, a daily automatic relogin, and a follow-up
 * that depends on the network type. The networkInfo and todayDate fields are written there and
 * read later by asynchronous callbacks, which see whatever the latest change on this instance
 * left.
 */
package com.cn21.ecloud.domain.notifycation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.business.ReloginTask;
import com.cn21.ecloud.business.VersionChecker;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.common.network.NetStateTracker;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.network.NetworkPolicyManager;
import com.cn21.ecloud.ui.anim.plusanimation.PlusAnimationManager;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.NotificationBuilder;
import com.cn21.ecloud.utils.AccountUtils;

import com.cn21.base.util.common.Logger2;
import lib.android.common.util.TaskHandle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetChangeReceiver extends BroadcastReceiver {
	private static String TAG = "NetChangeReceiver";
	
	/**
	 * Holds the active network from the latest handleNetworkChange. The update-check callback
	 * reads it when the result arrives to choose between downloading (Wi-Fi) and only notifying.
	 */
	private NetworkInfo networkInfo;
	
	/**
	 * Today's date formatted as yyyyMMdd in the default time zone. It is compared with the stored
	 * dates so the daily tasks are skipped once a stored date matches, and it is written back by
	 * the relogin and notification paths.
	 */
	private String todayDate;
	private long currentTime;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	
    /**
     * Nothing is shown while the app is in the background. For example, with the last tip at time
     * t, a change at t + 299999 ms shows nothing, while one at t + 300000 ms shows the toast and
     * stores the new time.
     */
    private void notifyMobileNetwork(Context context) {
		if (ToastUtils.isAppForeground(context)) {
			//离上一次提示超过5分钟才再做提示
			long lastMobileTime = AccountUtils.getLastMobileTipTime(context);
			long now = System.currentTimeMillis();
			if(now - lastMobileTime >= 300000L) {
				ToastUtils.showToast(context, "已切换到移动网络");
				AccountUtils.setLastMobileTipTime(context, now);
			}
		}
	}

    private void handleNetworkChange(final Context context) {
    	ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, or one that is not available, none of the checks below run.
		if(networkInfo == null || !networkInfo.isAvailable()) {
			return;
		}
		if(networkInfo != null && networkInfo.isAvailable()) {
			Logger2.info(TAG, "当前网络为：" + networkInfo.getTypeName() + networkInfo.getType());
			currentTime = System.currentTimeMillis();
			todayDate = dateFormat.format(new Date(currentTime));
			Logger2.info(TAG, "today is --- >>" + todayDate);
			//每天提示升级一次
			if (!todayDate.equalsIgnoreCase(AccountUtils.getUpdateCheckDate(context))) {
				Logger2.info(TAG, "check update ~~~");
				// The date is stored before the check starts, so a failed check, or one with no
				// update, is not repeated until the next day.
				AccountUtils.setUpdateCheckDate(context, todayDate);		
				checkForUpdate(context);
			}
			
			//强制重新登录
			if(SessionHolder.getInstance().getCurrentSession() == null) {
				// Runs on every change while no session is held, independent of the daily login. A
				// successful relogin refreshes SessionManager.
				ReloginTask.ReloginCallback callback = new ReloginTask.ReloginCallback() {
					@Override
					public void onSuccess() {
						SessionManager.getInstance().refresh();
						Logger2.debug(TAG, "网络变化后重新登录成功");
					}
					@Override
					public void onFailure() {
						Logger2.debug(TAG, "网络变化后重新登录失败");
					}
				};
				new ReloginTask(context, callback).execute();
			}
			
			//每天自动登录一次
			if (!todayDate.equalsIgnoreCase(AccountUtils.getAutoLoginDate(context))) {
				Logger2.info(TAG, "auto login ~~~");
				AccountUtils.setAutoLoginDate(context, todayDate);
				autoReLogin(context);
			}
			
			// A mobile network gets the throttled toast only when the tip setting is on. Wi-Fi is
			// reported to NetworkPolicyManager with type 2. Other network types get neither.
			if (NetworkUtils.isMobile(networkInfo)) {
				if(AccountUtils.isMobileNetworkTipEnabled(context)){
					notifyMobileNetwork(context);
				}
			} else if (NetworkUtils.isWifi(networkInfo)) {
				NetworkPolicyManager.getInstance().notifyNetworkType(2);
			}
		}
	}
    
    /**
     * The callback acts only when an update is needed and its version differs from the stored
     * skipped version. Errors and the begin notice are ignored.
     */
    private void checkForUpdate(final Context context) {
    	VersionChecker.VersionCheckCallback checkCallback = new VersionChecker.VersionCheckCallback() {
			
			@Override
			public void onResult(ClientVersionCheck result) {
				if (result != null && result.needUpdated()) {
					if (!result.mCientVersion.equals(AccountUtils.getSkippedVersion(context))) {
						if (networkInfo.getTypeName().equalsIgnoreCase("wifi")) {
							startUpdateDownload(context, result);
						} else {
							showUpdateNotification(context, result);
						}
					}
				}
			}
			
			@Override
			public void onError(Exception ex) {
			}
			
			@Override
			public void onBegin(TaskHandle task) {
			}
		};
		VersionChecker checker = new VersionChecker(context, 0L);
		checker.check(checkCallback);
    }
    
    private void autoReLogin(final Context context) {
    	// Does nothing when no network is connected; the date the caller already stored stays in
    	// place.
    	if(NetworkUtils.isNetworkConnected(context)) {
    		ReloginTask.ReloginCallback reloginCallback = new ReloginTask.ReloginCallback() {
    			@Override
    			public void onSuccess() {
    				Logger2.info(TAG, "重新登录成功！");
    				AccountUtils.setAutoLoginDate(context, todayDate);
    			}
    			@Override
    			public void onFailure() {
    				Logger2.info(TAG, "登录失败！");
    			}
    		};
    		ReloginTask relogin = new ReloginTask(context, reloginCallback);
    		relogin.execute();
    	}
    }

    private void showUpdateNotification(Context context, ClientVersionCheck check) {
    	// The notification opens MainPageActivity and is posted with the fixed id 18, so a later
    	// update notice replaces an earlier one.
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainPageActivity.class),
    			PendingIntent.FLAG_UPDATE_CURRENT);
    	String appName = context.getString(R.string.app_name);
    	Notification notification = new NotificationBuilder(context)
    			.setTitleAndText(appName, "示例应用已经发布最新版本，请点击下载升级.")
    			.setTicker("示例应用已经发布最新版本，请点击下载升级.")
    			.setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon).build();
    	// Posting depends on the notification setting, but the check date and
    	// AppConstants.versionCheck are updated either way.
    	if (AccountUtils.isNotificationEnabled(context)) {
    		notificationManager.notify(18, notification);
    	}
    	AccountUtils.setUpdateCheckDate(context, todayDate);
    	AppConstants.versionCheck = check;
    }

    private void startUpdateDownload(final Context context, final ClientVersionCheck check) {
    	// Only a finished download shows the notification. Progress and failure are ignored, so a
    	// failed download leaves no notice.
    	VersionChecker.downloadUpdate(false, check, new VersionChecker.DownloadCallback() {
    		@Override
    		public void onResult(String result) {
    			showUpdateNotification(context, check);
    		}

    		@Override
    		public void onProgress(long current, long total, String info) {
    		}

    		@Override
    		public void onFailure(Exception ex, ClientVersionCheck versionCheck) {
    		}

    		@Override
    		public void onBegin(TaskHandle task) {
    		}
    	});
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        	Logger2.info(TAG, "网络发生变化！");
	        // The key is derived from the current login name in AppConstants.userInfo. Together
	        // with the enabled and active-network checks, it decides whether the plus animation
	        // replays.
	        String accountAccessCode = ToastUtils.toAccountKey(AppConstants.userInfo.loginName);
	    	if (AccountUtils.isPlusAnimationEnabled(context)
	    		&& AccountUtils.hasPrompted(context, accountAccessCode)
	    	    && NetworkUtils.hasActiveNetwork(context)) {
	    		PlusAnimationManager.get().showPlusAnimation(context, false);
	    	}
	    	
        	// The animation check above runs on every connectivity change; the network handling
        	// runs only when monitoring is enabled.
        	if(AccountUtils.isNetworkMonitorEnabled(context)) {
	     		 NetStateTracker.getInstance().update(context);
	 			 handleNetworkChange(context);
	         }
        }
    }
}
