package com.selvenex.ipcam;

import android.util.Log;

import com.selvenex.ipcam.sdk.BuildConfig;

/**
 * Log front of the camera SDK: forwards to android.util.Log; debug and verbose lines are written
 * only in a debug build of the SDK, errors and info always.
 */
public class MyLog {
	private static final boolean DEBUG = BuildConfig.DEBUG;

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
