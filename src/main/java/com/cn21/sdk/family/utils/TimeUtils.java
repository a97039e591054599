package com.cn21.sdk.family.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

	private TimeUtils() {
	}

	/** The current local time to the millisecond, e.g. "2024-05-01 13:45:07.123". */
	public static String getNowDateLongest() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}
}
