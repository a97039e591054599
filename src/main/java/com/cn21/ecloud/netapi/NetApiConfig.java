/*
 * Holds process-wide settings as public static fields that any code can change at run time. It
 * also holds the class name of WaitingStatusHandler, read from the class object when this class is
 * initialised.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.transport.WaitingStatusHandler;

public final class NetApiConfig {
	public static boolean DEBUG = false;
	public static String msAppKey = null;
	public static String msAppSecret = null;
	public static String msSessionKeyName = "SessionKey";

	public static final String RESOLVER_FOR_TRANSFER_CLASS_NAME = WaitingStatusHandler.class
			.getName();
}
