/*
 * Holds process-wide SDK settings in static fields: server hosts, app credentials, the session key
 * name, channel, version, timeouts, log path, debug and proxy switches, and an HTTP error
 * listener. Most of them are plain mutable fields that are set directly or through the small
 * setters below.
 */
package com.cn21.sdk.family.netapi;

import com.cn21.sdk.family.netapi.request.TransferResponseStatusCodeResolver;
import com.cn21.sdk.android.util.DLog;

public class FamilyConfig {
	// ------------------------网络请求相关--------------------------
	public static final String PLATFORM_SERVER_HOST_NEW = "http://api.family.netdisk.example/";
	public static final String PLATFORM_SERVER_HOST = "http://api.netdisk.example/";
	public static final String PLATFORM_SERVER_HOST_FOR_UPLOAD = "http://upload.netdisk.example/";
	public static final String PLATFORM_SERVER_HOST_FOR_PREVIEW = "http://preview.netdisk.example/";
	public static String pre_http_resp_date;
	public static final String SECURED_PLATFORM_SERVER_HOST = "https://api.netdisk.example/";
	
	public static boolean DEBUG = false;
	public static boolean IS_PROXY_ENABLE = false;
	public static String AppKey = null;
	public static String AppSecret = null;
	public static String SessionKey = "SessionKey";
	public static String CHANNEL = "";
	public static String VERSION = "";
	public static int DEFAULT_CONNECTION_TIMEOUT = 10000;
	public static int DEFAULT_SEND_TIMEOUT = 15000;
	public static int DEFAULT_RECEIVE_TIMEOUT = 30000;
	public static String LOG_PATH = "";
	public static long pre_elapsed_time = 0;
	
	/**
	 * Host of the family platform API calls whose requests name no host of their own.
	 */
	public static String platformServerHost() {
		// Always returns the fixed PLATFORM_SERVER_HOST, not the PLATFORM_SERVER_HOST_NEW address.
		return PLATFORM_SERVER_HOST;
	}

	public static void setAppVersion(String version){
		VERSION = version;
	}
	
	public static void setChannelId(String channelId){
		CHANNEL = channelId;
	}
	
	public static void setDebugMode(boolean isDebug){
		DEBUG = isDebug;
		// Also passes the flag to DLog, so its debug output follows the same switch.
		DLog.setInDebugMode(DEBUG);
	}
	
	public static void setProxyEnable(boolean isEnable){
		IS_PROXY_ENABLE = isEnable;
	}
	
	/**
	 * Starts as null, so it must be assigned before it is used.
	 */
	public static HttpRspListener httpRspListener = null;
	
	/**
	 * Fully qualified name of the transfer status code resolver class, taken from Class.getName.
	 */
	public static final String RESOLVER_FOR_TRANSFER_CLASS_NAME = TransferResponseStatusCodeResolver.class.getName();
	
}
