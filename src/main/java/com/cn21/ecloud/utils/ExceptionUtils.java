package com.cn21.ecloud.utils;

/**
 * Describing exceptions for logs, and telling network failures apart.
 */
public class ExceptionUtils {

	private ExceptionUtils() {
	}

	/** Class, message and stack of the exception, for a log file. */
	public static String describe(Throwable e) {
		return e == null ? "null" : android.util.Log.getStackTraceString(e);
	}

	public static boolean isNetworkException(Throwable e) {
		return NetworkUtils.isNetworkException(e);
	}
}
