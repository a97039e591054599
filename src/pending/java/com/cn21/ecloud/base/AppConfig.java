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
public class AppConfig {
	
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
