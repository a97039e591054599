package com.cn21.sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps between runs, in its own preferences file.
 */
public final class SharePreferencesUtils {
	private static final String PREFS_NAME = "cn21_sdk_prefs";
	private static final String KEY_EXTERNAL_LAST_REPORT_TIME = "external_last_report_time";

	private SharePreferencesUtils() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** When the last external report went out (milliseconds), 0 before the first one. */
	public static long getExternalLastReportTime(Context context) {
		return prefs(context).getLong(KEY_EXTERNAL_LAST_REPORT_TIME, 0L);
	}

	public static void setExternalLastReportTime(Context context, long timeMillis) {
		prefs(context).edit().putLong(KEY_EXTERNAL_LAST_REPORT_TIME, timeMillis).apply();
	}
}
