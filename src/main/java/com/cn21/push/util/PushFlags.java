package com.cn21.push.util;

/**
 * Global switches: Logger2 reads logEnabled and logToFile, and both start false.
 */
public class PushFlags {

	// 允许开启关闭日志打印
	public static Boolean logEnabled = false;
	public static Boolean logToFile = false;
	public static boolean enabled = false;
}
