/*
 * Android service that refreshes the locally cached splash-screen images on a background
 * HandlerThread. onCreate captures the session, starts the handler thread and records the screen
 * density. Each onStartCommand reposts the update and check runnables, removing any pending copy
 * first. updateSplashConfig compares the server's lastupdated time with the stored one. When the
 * server time is newer, when either time is unparsable, or when no time was stored, it clears the
 * splash table and downloads each image sized for the screen density. The stored time advances
 * only when every image succeeds, so a partial failure is retried on the next run.
 */
package com.cn21.ecloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.Splash;
import com.cn21.ecloud.analysis.bean.SplashConfig;
import com.cn21.ecloud.analysis.bean.SplashConfigList;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.database.dao.SplashStore;
import com.cn21.ecloud.database.dao.SplashDao;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.netapi.agent.HttpDownloadAgent;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerService extends Service {
	/**
	 * 闪屏更新间隔:45分钟
	 */
	final int splashIntervalMs = 2700000;
	
	/**
	 * 4小时
	 */
	final int splashMaxAgeMs = 240 * 60 * 1000;

	/** When the splash update last ran (elapsed realtime), 0 before the first run. */
	long lastSplashUpdate = 0;
	
	private float density;//屏幕分辨率密度
	
	private ApiSession apiSession;
	/**
	 * Bound to the HandlerThread's looper in onCreate, so posted runnables run off the main
	 * thread; it is null before onCreate.
	 */
	Handler handler = null;
	
	Runnable updateSplashRunnable = new UpdateSplashRunnable(this);
	
	Runnable checkSplashRunnable = new CheckSplashRunnable(this);
	
	final void updateSplashConfig() {
		String lastUpdatedTime = AppPreferences.getSplashLastupdatedTime(getApplicationContext());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SplashConfigList configList = null;
		boolean needsUpdate = false;
		try {
			PlatformService2 api = new CloudApiImpl(apiSession);
			configList = api.getSplashConfig();
			if (configList != null) {
				String configlastUpdatedTime = configList.lastupdated;
				if (!TextUtils.isEmpty(configlastUpdatedTime) && !TextUtils.isEmpty(lastUpdatedTime)) {
					try {
						// Times use yyyy-MM-dd HH:mm:ss. An update is needed only when the stored
						// time is strictly earlier, so equal times leave needsUpdate false.
						if(sdf.parse(lastUpdatedTime).before(sdf.parse(configlastUpdatedTime))) {
							needsUpdate = true;
						}
					} catch (ParseException e) {
						CommonUtils.logException(e);
						// An unparsable time on either side forces an update.
						needsUpdate = true;
					}
				}
			}
			// With no stored time, the images are fetched even when the server time is blank.
			if (TextUtils.isEmpty(lastUpdatedTime)) {
				needsUpdate = true;
			}
			if (needsUpdate && configList != null && configList.mSplashConfigArrayList != null) {
				Logger2.i("TimerService", "检查到闪屏图有更新，正在更新...");
				boolean hasError = false;
				SplashStore splashDao = new SplashDao(getApplicationContext());
				// The table is emptied first, so after this run it holds only the records saved
				// below.
				splashDao.clearAll();
				for (SplashConfig splashConfig : configList.mSplashConfigArrayList) {
					FileOutputStream output = null;
					try {
						Splash splash = api.getSplash(splashConfig.url);
						String url = null;
						// Density picks the image size: up to 0.75 small, up to 1 medium, up to
						// 1.5 large, up to 2 xlarge, and above that xxlarge. For example, density
						// 3.0 uses xxlargeUrl.
						if (density <= 0.75f) {
							url = splash.smallUrl;
						} else if (density <= 1) {
							url = splash.mediumUrl;
						} else if (density <= 1.5) {
							url = splash.largeUrl;
						} else if(density <= 2){
							url = splash.xlargeUrl;
						}else {
							url = splash.xxlargeUrl;
						}
						// Files are named by md5, so the same image maps to the same file on every
						// run.
						String name = splash.md5 + ".splashpic";
						String localRootPath = StorageManager2.getInstance().getSplashPath(); 
						File targetDir = new File(localRootPath);
						if (!targetDir.exists()) {
							targetDir.mkdirs();
						}
						
						try {
							long totalSize = FileUtils2.getFolderSize(targetDir);
							//设置30MB的最大缓存:
							if (totalSize >= 31457280L) {
								// Once the folder reaches 30 MB (31457280 bytes) it is purged
								// before this image is written; a failed size check is only
								// logged.
								FileUtils2.deleteFolder(targetDir.getPath(), false);
							}
						} catch (Exception e) {
							CommonUtils.logException(e);
						}
						
						File splashPic = new File(targetDir, name);
						boolean needsDownload = true;
						if (splashDao.deleteByMd5(splash.md5) && splashPic.exists()) {
							needsDownload = false;
						}
						if (needsDownload && !TextUtils.isEmpty(url)) {
							String cacheFile = StorageManager2.getInstance().getTempPath() + name;
							DownloadAgent downloadAgentInterface = new HttpDownloadAgent(apiSession);
							// The image is downloaded to a temp file, and only a complete copy is
							// placed in the splash folder.
							output = new FileOutputStream(cacheFile);
							downloadAgentInterface.download(url, 0, 0, output, null);
							output.close();
							output = null;
							long localFileSize = new File(cacheFile).length();
							// The file size must equal the reported content length. A mismatched
							// file is deleted and no record is saved for it.
							if (localFileSize == downloadAgentInterface.getContentLength()) {
								File targetFile = splashPic;
								FileUtils2.copyFile(cacheFile, targetFile.getPath());
								splash.mLocalPath = targetFile.getPath();
								splash.mStartTime = splashConfig.start;
								splash.mEndTime = splashConfig.end;
								splash.mInsertTime = sdf.format(new Date());
								splashDao.save(splash);
							} else {
								FileUtils2.deleteFile(cacheFile);
							}
						}
					} catch (Exception e) {
						// A failed image does not stop the rest, but it keeps the stored update
						// time unchanged.
						hasError = true;
						CommonUtils.logException(e);
					} finally {
						if (output != null) {
							try {
								output.close();
							} catch (Exception e2) {
								CommonUtils.logException(e2);
							}
						}
					}
				}
				if (!hasError) {
					AppPreferences.setSplashLastupdatedTime(getApplicationContext(), configList.lastupdated);
				}
				Logger2.i("TimerService", "闪屏图更新完毕，是否有异常：" + hasError);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger2.i("TimerService", "TimerService-------start !!!");
		super.onCreate();
		apiSession = SessionHolder.getInstance().getSession();
		HandlerThread handlerThread = new HandlerThread("timer service thread");
		handlerThread.start();
		
		handler = new Handler(handlerThread.getLooper());
		
		// Density is read once here and used by every later update; it is also published in
		// AppConfig2.screenDensity.
		density = getResources().getDisplayMetrics().density;
		AppConfig2.screenDensity = density;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger2.i("TimerService", "TimerService-------onStartCommand !!!");
		try {
			handler.removeCallbacks(updateSplashRunnable);
			handler.post(updateSplashRunnable);
			handler.removeCallbacks(checkSplashRunnable);
			handler.post(checkSplashRunnable);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		// Drops any queued runnables so they don't run after the service is destroyed.
		if (handler != null) {
			handler.removeCallbacks(updateSplashRunnable);
			handler.removeCallbacks(checkSplashRunnable);
		}
		super.onDestroy();
	}
}
