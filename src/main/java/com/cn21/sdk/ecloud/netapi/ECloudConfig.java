package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.android.util.DLog;

/**
 * Settings of the personal cloud SDK: debug mode, the app's key and secret, the timeouts of the
 * services, the address of the LAN plugin (gateway) the UDP search found, and the server Date of
 * the last response with the local clock at its arrival (to sign with the server's time).
 */
public class ECloudConfig {

	/** Whether debug information is printed. */
	public static boolean DEBUG = false;

	/** The app's key and secret, set by ECloudServiceFactory.init. */
	public static String msAppKey = null;
	public static String msAppSecret = null;

	/** Client type reported with the SDK's events. */
	public static final String CLIENTTYPE = "TELEANDROID";

	/** Plugin (gateway) type reported with the SDK's events; empty when none. */
	public static String mPluginType = "";

	/** Header that carries the session key. */
	public static String SessionKey = "SessionKey";

	/** Address ("http://ip:port") of the LAN plugin found by UDPService; empty until then. */
	public static String PLUGIN_SERVER_HOST = "";

	/** Connection timeout, 10 s. */
	public static int DEFAULT_CONNECTION_TIMEOUT = 1000 * 10;
	/** Send timeout, 15 s. */
	public static int DEFAULT_SEND_TIMEOUT = 1000 * 15;
	/** Receive timeout, 30 s. */
	public static int DEFAULT_RECEIVE_TIMEOUT = 1000 * 30;

	public static long pre_elapsed_time = 0;
	public static String pre_http_resp_date = null;

	/**
	 * @param isDebugMode true for debug mode, false for production
	 */
	public static void setDebugMode(boolean isDebugMode) {
		DEBUG = isDebugMode;
		DLog.setInDebugMode(isDebugMode);
	}
}
