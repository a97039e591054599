package com.cn21.ecloud.base;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.DebugSettings;
import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.family.netapi.FamilyConfig;

/**
 * 全局配置信息
 *	
 */
public class AppConfig extends SharedState {
	
	/**
	 * Changed only through setDebug, which also switches logging and SDK debug modes.
	 */
	private static boolean debugEnabled = false;
	
	public static boolean enableAutoBackup = true;
	
	public static boolean enableCrashReport = false;
	
	public static boolean enableUpdateCheck = false;
	
	public static boolean enableTestServer = true;

	public static boolean enablePreload = false;
	
	public static boolean enableAnimation = true;
	
	public static boolean enableCache = true;
	
	public static boolean enableStatistics = true;
	
	public static boolean enableTrace = false;

	/** Features of the build: statistics, the home gateway, the ad mark, sharing to Weibo. */
	public static boolean analyticsEnabled = true;

	public static boolean gatewayEnabled = true;

	public static boolean showAdTag = true;

	public static boolean sinaWeiboEnabled = false;

	/** Token of the safe box check of this session, and whether it was verified. */
	public static String safeBoxCode = "";

	public static boolean safeBoxVerified = false;

	/** The user's profile as last loaded, kept until logout. */
	public static com.cn21.ecloud.analysis.bean.UserInfo cachedUserData;

	/**
	 * Forgets what belongs to the signed-in account (profile, lists, safe box check); called on
	 * logout.
	 */
	public static void clear() {
		currentUser = null;
		userInfo = null;
		userInfoExt = null;
		signCheckResult = null;
		userSignCheckResult = null;
		privateSpaceInfo = null;
		privateSpaceInfoKey = null;
		familyList = null;
		familyId = 0;
		corpList = null;
		currentAlbum = null;
		safeBoxCode = "";
		safeBoxVerified = false;
		cachedUserData = null;
	}
	
	
	public static void logMessage(String strMessage) {
	}
	
	public static boolean isDebug() {
		return debugEnabled;
	}
	
	/**
	 * Switches logging, the network layers and the corp and family SDKs together, pointing SDK log
	 * paths at the storage log folder. The flag is recorded last, after all modules have been
	 * updated.
	 */
	public static void setDebug(boolean enable) {
		Logger2.setInDebugMode(enable);
		Logger2.setLogEnabled(enable);
		Logger2.setLogEnabled(enable);
		
		NetApiConfig.DEBUG = enable;
		ECloudConfig.setDebugMode(enable);
		FamilyConfig.setDebugMode(enable);
		FamilyConfig.LOG_PATH = StorageManager2.getInstance().getLogPath();
		CorpConfig.setDebugMode(enable);
		CorpConfig.LOG_PATH = StorageManager2.getInstance().getLogPath();
		DebugSettings.getInstance().setDebug(enable);
		
		debugEnabled = enable;
	}
}
