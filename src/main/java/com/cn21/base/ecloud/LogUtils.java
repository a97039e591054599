package com.cn21.base.ecloud;

import android.util.Log;

/**
 * Debug log of the app's background jobs.
 */
public class LogUtils {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
