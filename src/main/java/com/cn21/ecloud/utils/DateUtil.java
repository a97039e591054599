package com.cn21.ecloud.utils;

/**
 * The time now, as a list's "refreshed at" text.
 */
public class DateUtil {

	private DateUtil() {
	}

	public static String getCurrentTimeString() {
		return DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
	}
}
