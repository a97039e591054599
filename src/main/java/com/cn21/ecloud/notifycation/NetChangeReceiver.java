/*
 * Reacts to connectivity changes by updating NetworkStatus. When a usable network is active, it
 * runs a version check and an auto-login at most once per calendar day and reconnects whenever
 * SessionHolder has no session. It also warns about mobile data at most every five minutes and
 * signals the QoS updater on Wi-Fi. The daily rule compares today's yyyyMMdd string with days
 * stored in AppPreferences. Version results return through VersionCheckCallback into
 * onVersionCheckResult, which may post an update notification using the today field set during
 * checkNetworkState.
 */
package com.cn21.ecloud.notifycation;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.api.AppUpdate;
import com.cn21.ecloud.api.KeepConnectHelper;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.cloudqos.QosCacheUpdater;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * description: 网络连接状态监控Receiver
 * 
 * 
 */
public class NetChangeReceiver extends BroadcastReceiver {
    static String TAG = "NetChangeReceiver";
    /**
     * Set from ConnectivityManager on each check; it is null when no network is active.
     */
    NetworkInfo activeNetworkInfo;
    /**
     * Day key format, so two checks within one local calendar day give the same string and each
     * daily guard fires once.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Day key of the latest check, shared with showUpdateNotification.
     */
    String today;
    /**
     * Time of the latest check in milliseconds, the source of today.
     */
    private long lastCheckTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity-change broadcasts are handled; any other action is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger2.i(TAG, "网络发生变化！");
            NetworkStatus.getInstance().onNetworkChanged(context);
            checkNetworkState(context);
        }

    }

    /**
     * 判断网络状态(wifi/3G) 不论wifi或者3G 每天只检测一次升级 每天只联网登录一次
     */
    private void checkNetworkState(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = manager.getActiveNetworkInfo();
        // Nothing is done when there is no active network or it is not available.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                Logger2.i(TAG, "当前网络为：" + activeNetworkInfo.getTypeName()
                        + activeNetworkInfo.getType());
                lastCheckTime = System.currentTimeMillis();
                today = dateFormat.format(new Date(lastCheckTime));
                Logger2.i(TAG, "today is --- >>" + today);
                //每天仅检测一次升级
                if (!today.equalsIgnoreCase(AppPreferences
                        .getCheckUpdateDay(context))) {
                    Logger2.i(TAG, "check update ~~~");
                    // The day is stored before the request is sent, so a failed check is not
                    // retried until the next day.
                    AppPreferences.setCheckUpdateDay(context, today);
                    requestVersionCheck(context);
                }
                
                // With no current session, a reconnect starts on every connectivity change,
                // independent of the daily auto-login.
                if (SessionHolder.getInstance().getSession() == null) {
                    new KeepConnectHelper(context, new ReconnectListener(this)).connect();
                }
                
                //每天仅自动登录一次
                if (!today.equalsIgnoreCase(AppPreferences.getAutoLoginDay(context))) {
                	Logger2.i(TAG, "auto login ~~~");
                	// The day is marked before autoLogin runs, so it is used up even if autoLogin
                	// finds no network.
                	AppPreferences.setAutoLoginDay(context, today);
                    autoLogin(context);
                }

                // Mobile networks may show a toast if the preference allows it; Wi-Fi instead
                // sends event 2 to QosCacheUpdater.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                	//切换到3G网络
                	if(AppPreferences.isShowChanged3G(context))
                	{
                		showMobileNetworkToast(context);
                	}
                } else if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                	QosCacheUpdater.getInstance().onQosEvent(2);
                }
            }
        }
    }

    private void showMobileNetworkToast(Context context) {
    	ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null) {
            for (RunningTaskInfo runningTaskInfo : list) {
                ComponentName topActivity = runningTaskInfo.topActivity;
                Logger2.i(TAG,
                        "runningTaskInfo.topActivity with componentName = "
                                + topActivity);

                // The toast needs this app in front and at least 300000 ms (5*60*1000) since the
                // stored time. For example, with the last toast at T, a change at T+299999 ms
                // shows nothing, while one at T+300000 ms shows it and stores the new time.
                if (topActivity.getPackageName().equals(context.getPackageName())) {
                	//五分钟后再提示一次
                	if(System.currentTimeMillis() - AppPreferences.getLastToastTime(context) >= 5*60*1000)
                	{
                		Toast.makeText(context, "已切换到移动网络", Toast.LENGTH_SHORT)
                        .show();
                		AppPreferences.setLastToastTime(context, System.currentTimeMillis());
                	}
                    
                }
            }
        }
	}

	/**
     * 自动登录
     * 
     * @param context
     */
    private void autoLogin(Context context) {
        // Availability is checked again before connecting; ReLoginSaveListener receives the
        // result.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ReLoginSaveListener listener = new ReLoginSaveListener(this, context);
            new KeepConnectHelper(context, listener).connect();
        }
    }

    private void requestVersionCheck(Context context) {
        // The result is reported through a VersionCheckCallback that holds this receiver and the
        // context.
        AppUpdate appUpdate = new AppUpdate(context, 0L);
        appUpdate.checkVersion(new VersionCheckCallback(this, context));
    }

    /**
     * Called back with the check result; a null result, or one that needs no update, does nothing.
     */
    final void onVersionCheckResult(Context context, ClientVersionCheck clientVersionCheck) {
        // A check that was not asked for by the user prompts by a notification, not a dialog.
        if (clientVersionCheck != null && clientVersionCheck.needUpdated()) {
            showUpdateNotification(context, clientVersionCheck);
        }
    }

    final void showUpdateNotification(final Context context, ClientVersionCheck clientVersionCheck) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainPageActivity.class);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and refreshes its
        // extras.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Devices above API 16 use build(), older ones getNotification(); both cancel on tap and
        // open MainPageActivity. Reusing id 18 means a later notification replaces this one.
        nm.notify(18, Build.VERSION.SDK_INT > 16 ? new Notification.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText("天翼云盘已经发布最新版本，请点击下载升级.")
                        .setTicker("天翼云盘已经发布最新版本，请点击下载升级.")
                        .setContentIntent(contentItent)
                        .setSmallIcon(R.drawable.icon_notification)
                        .build()
                        : new Notification.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText("天翼云盘已经发布最新版本，请点击下载升级")
                        .setTicker("天翼云盘已经发布最新版本，请点击下载升级.")
                        .setContentIntent(contentItent)
                        .setSmallIcon(R.drawable.icon_notification)
                        .getNotification());
        // Records the day again from the today field, which checkNetworkState set before
        // requesting the check.
        AppPreferences.setCheckUpdateDay(context, today);
        AppConfig2.clientVersionCheck = clientVersionCheck;
    }

}
