package com.cn21.ecloud.utils;

/**
 * Share times as a list shows them (see TimeUtils).
 */
public class TimeFormatter {

	private TimeFormatter() {
	}

	public static String formatTime(String serverTime) {
		return TimeUtils.formatTime(serverTime);
	}
}
