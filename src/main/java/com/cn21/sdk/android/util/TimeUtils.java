package com.cn21.sdk.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting of the SDK logs and reports, in local time.
 */
public final class TimeUtils {

	private TimeUtils() {
	}

	/** A time in milliseconds written with the given SimpleDateFormat pattern. */
	public static String LongToStr(long timeMillis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
	}

	/** The current local time to the millisecond, e.g. "2024-05-01 13:45:07.123". */
	public static String getNowDateLongest() {
		return LongToStr(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
	}
}
