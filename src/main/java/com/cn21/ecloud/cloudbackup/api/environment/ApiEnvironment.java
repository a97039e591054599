/*
 * Process-wide static store for the backup API's context, secret, sessions, cloud service objects
 * and notifiers. init must run first: it stores the context and secret, sets up the service
 * factory and the session-independent auth and event services, creates the API root directory and
 * empties the app import directory. rebuildEnvironment then installs the user's session and builds
 * the platform, download and upload services from it, and resetTransferServices can later recreate
 * the transfer pair. Per-user settings live in a preferences file named after the stored login
 * user, and older shared settings are copied into it on first read.
 */
package com.cn21.ecloud.cloudbackup.api.environment;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.cn21.ecloud.cloudbackup.api.security.CloudSecret;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncNotification;
import com.cn21.ecloud.cloudbackup.api.util.SessionHelper;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.EventService;
import com.cn21.sdk.ecloud.netapi.FrontendService;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.UploadService;

import java.io.File;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 包含处理云备份过程中的全局变量、资源
 * 
 * 
 */
public class ApiEnvironment
{

	/**********************************************************************************
	 * 全局变量区
	 **********************************************************************************/
	private static final Logger LOGGER = LoggerFactory.getLogger();
	/**
	 * Set by init; getAppContext can also fill it through reflection when init has not run.
	 */
	private static Context appContext;
	/**
	 * Only set true at the end of init; a second call logs but still reinitializes everything.
	 */
	private static boolean initialized = false;
	private static AutoSyncNotification autoSyncNotification;
	private static AutoSyncNotification autoBackupImageNotification;

	/**
	 * Shared by init, rebuildEnvironment and resetTransferServices; the last two assume init
	 * already created it.
	 */
	private static ECloudServiceFactory cloudServiceFactory;

	// Session
	private static Session cloudSession;

	/**
	 * Session for cloud contacts, replaced by rebuildEnvironment and set to null by
	 * clearEnvironment.
	 */
	private static CloudContactSession cloudContactSession;

	// 秘钥
	private static CloudSecret cloudSecret;

	/**********************************************************************************
	 * 全局资源区
	 **********************************************************************************/

	private static PlatformService cloudCoreService;
	/**
	 * The three session-bound services are created by rebuildEnvironment; the download and upload
	 * pair can be recreated by resetTransferServices.
	 */
	private static DownloadService cloudDownloadService;
	private static UploadService cloudUploadService;
	private static FrontendService cloudAuthService;
	private static EventService cloudReportService;

	/**
	 * 清除环境里的当前用户相关信息，让其重建
	 */
	public static void clearEnvironment()
	{
		// Only the sessions are dropped; the service objects built from them stay until the next
		// rebuild.
		cloudContactSession = null;
		cloudSession = null;
	}

	/**
	 * 新配置为空时，将旧配置迁移到新配置中，并清除旧配置
	 * 
	 * @param oldPrefs
	 * @param newPrefs
	 */
	private static void dataMigrateIfNeeded(SharedPreferences oldPrefs, SharedPreferences newPrefs)
	{
		// 数据迁移
		Map<String, ?> newMap = newPrefs.getAll();
		// Migration runs only into an empty per-user file, so settings already saved for the user
		// are never overwritten.
		if (newMap == null || newMap.isEmpty())
		{
			Map<String, ?> oldMap = oldPrefs.getAll();
			if (oldMap != null && !oldMap.isEmpty())
			{
				// 启动数据迁移
				SharedPreferences.Editor editor = newPrefs.edit();
				for (Map.Entry<String, ?> entry : oldMap.entrySet())
				{
					Object value = entry.getValue();
					// Only Boolean, String, Integer, Long and Float values are copied; values of
					// other types are not written to the new file.
					if (value instanceof Boolean)
					{
						editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
					}
					else if (value instanceof String)
					{
						editor.putString(entry.getKey(), (String) value);
					}
					else if (value instanceof Integer)
					{
						editor.putInt(entry.getKey(), ((Integer) value).intValue());
					}
					else if (value instanceof Long)
					{
						editor.putLong(entry.getKey(), ((Long) value).longValue());
					}
					else if (value instanceof Float)
					{
						editor.putFloat(entry.getKey(), ((Float) value).floatValue());
					}
				}
				editor.commit();

				// 清除旧数据，仅当成功迁移数据后清除
				editor = oldPrefs.edit();
				// Clearing the shared file means its data moves to the first user whose settings
				// file is empty when it is read; later users find nothing to copy.
				editor.clear();
				editor.commit();
			}
		}
	}

	/**
	 * Only logs; no fields are released or reset.
	 */
	public static void destroy()
	{
		LOGGER.debug("销毁应用环境完成");
	}

	public static Context getAppContext()
	{
		// Without init, the application object is obtained by calling ActivityThread's
		// currentActivityThread and getApplication through reflection; any failure is swallowed
		// and null is returned.
		if (appContext == null)
		{
			try
			{
				Class<?> activityThread = LoggerFactory.class.getClassLoader().loadClass("android.app.ActivityThread");
				Object currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
				Application application = (Application) activityThread.getDeclaredMethod("getApplication").invoke(
						currentActivityThread);
				appContext = application.getApplicationContext();
			}
			catch (Exception e)
			{
			}
		}
		return appContext;
	}

	/**
	 * 获取自动备份图片的通知器
	 * 
	 * @return autoBackupImageNotification
	 */
	public static AutoSyncNotification getAutoBackupImageNotification()
	{
		return autoBackupImageNotification;
	}

	public static AutoSyncNotification getAutoSyncNotification()
	{
		return autoSyncNotification;
	}

	public static FrontendService getCloudAuthService()
	{
		return cloudAuthService;
	}

	/**
	 * 获取当前用户的云联系人会话
	 * 
	 * @return cloudContactSession
	 */
	public static CloudContactSession getCloudContactSession()
	{
		return cloudContactSession;
	}

	public static PlatformService getCloudCoreService()
	{
		return cloudCoreService;
	}

	/**
	 * 注意: 在异常抛出时，这里需要重新构建一个
	 * 
	 * @return
	 */
	public static DownloadService getCloudDownloadService()
	{
		return cloudDownloadService;
	}

	public static EventService getCloudReportService()
	{
		return cloudReportService;
	}

	public static CloudSecret getCloudSecret()
	{
		return cloudSecret;
	}

	public static Session getCloudSession()
	{
		return cloudSession;
	}

	/**
	 * 注意: 在异常抛出时，这里需要重新构建一个
	 * 
	 * @return
	 */
	public static UploadService getCloudUploadService()
	{
		return cloudUploadService;
	}

	/**
	 * 获取登录用户
	 * 
	 * @param context
	 * @return
	 */
	public static String getLoginUserName(Context context)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when no user name has been stored.
		return sharedPrefs.getString("UserName", "");
	}

	/**
	 * 获取当前登录用户的备份设置
	 * 
	 * @return
	 */
	public static SharedPreferences getSharedPreferences()
	{
		// Uses the appContext field directly, so init must have run first; unlike getAppContext
		// there is no fallback here.
		SharedPreferences sharedPrefs = appContext.getSharedPreferences(getUserSettingPreferencesName(appContext),
				Context.MODE_PRIVATE);
		// 兼容老版本，将公共配置中的旧信息迁移到当前用户的配置中
		if (!TextUtils.isEmpty(getLoginUserName(appContext)))
		{
			SharedPreferences oldPrefs = appContext.getSharedPreferences("com.cn21.ecloud.cloudbackup.api.config", Context.MODE_PRIVATE);
			try
			{
				// Any failure while copying is logged and the new, possibly empty, preferences are
				// still returned.
				dataMigrateIfNeeded(oldPrefs, sharedPrefs);
			}
			catch (Exception e)
			{
				CommonUtils.logException(e);
			}
		}
		return sharedPrefs;
	}

	private static String getUserSettingPreferencesName(Context context)
	{
		String loginUserName = getLoginUserName(context);
		// A user named user1 gets the file user1_backup_setting; with no stored user the name is
		// just _backup_setting.
		return loginUserName + "_backup_setting";
	}

	/**
	 * 使用云秘钥，初始化环境
	 * 
	 * @param context
	 * @param cloudSecret
	 */
	public static void init(Context context, CloudSecret cloudSecret)
	{
		if (initialized)
		{
			LOGGER.debug("不能重复初始化SDK环境");
		}
		ApiEnvironment.cloudSecret = cloudSecret;
		appContext = context;
		
		// 获取云服务对象
		cloudServiceFactory = ECloudServiceFactory.get();
		// The secret supplies the app key and app secret, so it must not be null.
		cloudServiceFactory.init(context, ApiEnvironment.cloudSecret.getCloudAppKey(), ApiEnvironment.cloudSecret.getCloudAppSecret());
		
		cloudAuthService = cloudServiceFactory.createSessionService();
		cloudReportService = cloudServiceFactory.createEventService();

		// 创建Api在SD卡的主目录
		File rootFile = new File(ApiConstants.API_LOCAL_ROOT);
		// The return value of mkdirs is ignored; a failed creation shows up only when files are
		// later written.
		if (!rootFile.exists())
		{
			rootFile.mkdirs();
		}
		
		// 清空应用备份的整理目录
		File appImport = new File(ApiConstants.APP_IMPORT_PATH);
		// Only entries that File.delete can remove go away; a non-empty subdirectory stays in
		// place.
		if (appImport.exists()) {
			File[] files = appImport.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}

		try
		{
			// A failure to cache the secret is only logged, and init still marks itself done.
			SessionHelper.cachSecret(appContext, cloudSecret);
		}
		catch (Exception e)
		{
			LOGGER.error(e);
		}
		LOGGER.debug("初始化SDK环境完成");
		initialized = true;
	}

	/**
	 * 使用当前用户的会话重建环境
	 */
	public static void rebuildEnvironment(Session rNetSession, CloudContactSession cloudContactSession)
	{
		/**以下是账号级别的资源**/
		ApiEnvironment.cloudContactSession = cloudContactSession;
		ApiEnvironment.cloudSession = rNetSession;

		// With a null session the three session services are not rebuilt and keep their previous
		// objects.
		if (rNetSession != null)
		{
			cloudCoreService = cloudServiceFactory.createPlatformService(rNetSession);
			cloudDownloadService = cloudServiceFactory.createDownloadService(rNetSession);
			cloudUploadService = cloudServiceFactory.createUploadService(rNetSession);
		}
		LOGGER.debug("建立Api上下文成功");
		
		// cloudSession was just set to rNetSession, so the user tag follows the new session, or
		// becomes empty when there is none.
		if(cloudSession != null) {
			ECloudServiceFactory.get().setUserIndentification(cloudSession.getName());
		}
		else {
			ECloudServiceFactory.get().setUserIndentification("");
		}
		
		try
		{
			// Both sessions are cached even when null; errors are logged and do not stop the
			// rebuild.
			SessionHelper.cachSession(appContext, rNetSession, cloudContactSession);
		}
		catch (Exception e)
		{
			LOGGER.error(e);
		}
	}

	public static void resetTransferServices()
	{
		// Only services that already exist are released and rebuilt, each from the current
		// cloudSession; a null one stays null.
		if (cloudDownloadService != null)
		{
			cloudServiceFactory.releaseDownloadService(cloudDownloadService);
			cloudDownloadService = cloudServiceFactory.createDownloadService(cloudSession);
		}
		if (cloudUploadService != null)
		{
			cloudServiceFactory.releaseUploadService(cloudUploadService);
			cloudUploadService = cloudServiceFactory.createUploadService(cloudSession);
		}
	}

	/**
	 * 设置自动备份图片的通知器
	 * 
	 * @param autoBackupImageNotification
	 *            要设置的 autoBackupImageNotification
	 */
	public static void setAutoBackupImageNotification(AutoSyncNotification autoBackupImageNotification)
	{
		ApiEnvironment.autoBackupImageNotification = autoBackupImageNotification;
	}

	public static void setAutoSyncNotification(AutoSyncNotification autoSyncNotification)
	{
		ApiEnvironment.autoSyncNotification = autoSyncNotification;
	}

	/**
	 * 设置当前用户名
	 * 
	 * @param context
	 * @param userName
	 */
	public static void setCurrentUserName(Context context, String userName)
	{
		// Changing this name changes which per-user settings file getSharedPreferences opens next;
		// commit writes synchronously.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putString("UserName", userName);
		edit.commit();
	}

}
