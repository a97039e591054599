/*
 * Tears down everything tied to the signed-in user. logout stops services and deletes the cached
 * token file and webview databases. It sends a server logout in the background, resets
 * preferences, clears sessions, caches and singletons, and finishes the calling activity's class.
 * logoutSession is the background part: it runs a LogoutTask on a one-thread executor and reports
 * success through an optional LogoutCallback.
 */
package com.cn21.ecloud.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.cloudbackup.App;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.AutoUploadTaskCache;
import com.cn21.ecloud.database.dao.UploadedPicDb;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.CheckAlbumCloudStatusService;
import com.cn21.ecloud.service.ConfigService;
import com.cn21.ecloud.service.DayFlowManager;
import com.cn21.ecloud.service.DownloadService2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.MediaStoreChangeService;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionKeepAliveManager;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.TrafficFlowCollector;
import com.cn21.ecloud.service.TrafficReporter;
import com.cn21.ecloud.service.TransferServiceManager;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosCacheUpdater;
import com.cn21.ecloud.task.TaskManager;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderLookup;

import java.util.concurrent.ExecutorService;

public class LogoutManager {

	public void logoutSession(ApiSession session, LogoutCallback callback) {
		// A null session sends nothing, and the callback is never called.
		if (session != null) {
			ApiSession copy = session.copy();
			AsyncJob<Void, Void, Boolean> task = new LogoutTask(this, copy,
					callback);
			// A fresh single-thread executor serves only this task; calling shutdown right after
			// submitting lets the queued logout finish and then frees the thread.
			ExecutorService executor = ThreadPools.newExecutor(1, "logout");
			task.executeOnExecutor(executor);
			executor.shutdown();
		}
	}

	/** 注销登录操作 */
	public void logout(Activity activity) {

		activity.stopService(new Intent(activity, CheckAlbumCloudStatusService.class));
		// 删除令牌
		String userName = AppPreferences.getUserName(activity);
		// The token cache file is named from the user name with its email domain stripped,
		// followed by _cache_token.obj.
		String cacheFileName = CommonUtils.stripEmailDomain(userName)
				+ "_cache_token.obj";
		activity.deleteFile(cacheFileName);

		// 停止关闭上传、下载service
		TransferServiceManager.getInstance().shutdown();
		DownloadService2.getInstance().shutdown();

		// 后台发送注销登录指令
		LogoutManager mgr = new LogoutManager();
		// The session is read here, before setSession(null) further down clears it. No callback is
		// passed, so the result of the server logout is not observed.
		mgr.logoutSession(SessionHolder.getInstance().getSession(), null);

		// 清空App
		Application app = activity.getApplication();
		if (app instanceof App) {
			((App) app).clearApiEnvironment();
		}

		ConfigService.stop(activity);
		AppConfig.clear();
		// 停止云备份服务
		Settings.sendStopAutoSyncServiceBroadcast();
		AutoUploadTaskCache.release();
		AppPreferences.setLastSyncTime(activity, 0l);
		AppPreferences.setSyncState(activity, 0);
		// MediaStoreChangeService is started rather than stopped, so it keeps running after
		// logout.
		activity.startService(new Intent(activity,MediaStoreChangeService.class));
		AppPreferences.setMediaStoreCount(activity, 49);
		activity.deleteDatabase("webview.db");
		activity.deleteDatabase("webviewCache.db");

		AppPreferences.clearLoginInfo(activity);
		AppPreferences.setAutoLogin(activity, false);
		AppPreferences.setLoginToken(activity, "");
		AppPreferences.setLoggedIn(activity, false);
		SessionHolder.getInstance().setSession(null);
		((ApplicationEx) activity.getApplication()).getActivityManager()
				.finishActivity(activity.getClass());
		((ApplicationEx) activity.getApplication()).unBindMusicServices();
		TrafficFlowCollector.getInstance().stopCollect();
		TrafficReporter.getInstance().stop();
		SessionKeepAliveManager.getInstance().stopKeepAlive();
		FamilyService2.getInstance().setCurrentFamily(null);

		AppConfig.cachedUserData = null;
		UploadedPicDb.getInstance().close();
		
		FolderLookup.releaseInstance();
		PhotoFileCache.releaseInstance();
		// Both the platform and the family session are cleared after the SessionHolder session, so
		// none of these holders keeps a session of the old user.
		SessionManager.getInstance().setPlatformSession(null);
		SessionManager.getInstance().setFamilySession(null);

		// 清空合作伙伴缓存列表
		AppConfig.corpList = null;
		// 清空privilege
		PrivilegeManager.getInstance().destroy();
		TaskManager.getInstance().shutdown();
		DayFlowManager.getInstance().destroy();

		// The QoS cache state is set before CloudQosManager is destroyed.
		QosCacheUpdater.getInstance().updateState(4);
		CloudQosManager.getInstance().destroy();
	}

	public interface LogoutCallback {
		void onResult(boolean success);
	}

}
