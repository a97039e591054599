package com.cn21.ecloud.utils;

/**
 * Dates of the server ("yyyy-MM-dd HH:mm:ss") cut to what a list shows.
 */
public class TimeUtils {

	private TimeUtils() {
	}

	/** The day part, "yyyy-MM-dd". */
	public static String formatDate(String serverTime) {
		if (serverTime == null) {
			return "";
		}
		return serverTime.length() >= 10 ? serverTime.substring(0, 10) : serverTime;
	}

	/** Day and minute, "yyyy-MM-dd HH:mm". */
	public static String formatTime(String serverTime) {
		if (serverTime == null) {
			return "";
		}
		return serverTime.length() >= 16 ? serverTime.substring(0, 16) : serverTime;
	}
}
