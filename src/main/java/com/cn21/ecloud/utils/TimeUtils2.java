package com.cn21.ecloud.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils2 {

	public static String getRelativeTime(SimpleDateFormat fmt, String timeStr) {
		String result = null;
		Date date = null;
		try {
			date = fmt.parse(timeStr);
		} catch (Exception e) {
			CommonUtils.logException(e);
			return null;
		}

		// A future time gives a negative distance, which lands in the first branch and shows
		// "1秒前".
		long distance = System.currentTimeMillis() - date.getTime();
		if (distance < DateUtils.MINUTE_IN_MILLIS) {
			long time = toSeconds(distance);
			// Each unit shows at least 1. For example, 500 ms gives 0 seconds, shown as "1秒前".
			result = time > 0 ? time + "秒前" : 1 + "秒前";
		} else if (distance < DateUtils.HOUR_IN_MILLIS) {
			long time = toMinutes(distance);
			result = time > 0 ? time + "分钟前" : 1 + "分钟前";
		} else if (distance < DateUtils.DAY_IN_MILLIS) {
			long time = toHours(distance);
			result = time > 0 ? time + "小时前" : 1 + "小时前";
		} else if (distance < (2 * DateUtils.DAY_IN_MILLIS)) {
			result = "昨天";
		} else if (distance < (30 * DateUtils.DAY_IN_MILLIS)) {
			long time = toDays(distance);
			result = time > 0 ? time + "天前" : 1 + "天前";
		} else if (distance < (336 * DateUtils.DAY_IN_MILLIS)) {
			long time = toMonths(distance);
			result = time > 0 ? time + "个月前" : 1 + "个月前";
		} else {
			long time = toYears(distance);
			result = time > 0 ? time + "年前" : 1 + "年前";
		}

		return result;
	}

	/**
	 * Whole 30-day months, truncated. For example, 65 days gives 2.
	 */
	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toDays(date) / 365L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}
}
