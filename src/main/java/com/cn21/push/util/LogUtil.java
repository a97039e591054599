package com.cn21.push.util;

/**
 * Short log calls of the push SDK. They go through Logger2, so PushFlags.logEnabled and
 * PushFlags.logToFile decide as for every other push log line.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static int log(String tag, String msg) {
		return Logger2.debug(tag, msg);
	}

	public static int debug(String tag, String msg) {
		return Logger2.debug(tag, msg);
	}

	/**
	 * The throwable with its stack trace, as one string for a log line.
	 */
	public static String toErrorString(Throwable e) {
		return Logger2.getStackTraceString(e);
	}
}
