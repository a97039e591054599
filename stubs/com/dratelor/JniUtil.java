package com.dratelor;

import android.app.Application;

/**
 * Stand-in for the doorbell camera vendor's SDK start-up helper (part of its native library,
 * served by no registry), which loads the native code and points its log at a folder. Nothing
 * native is loaded here; the application and log folder are kept.
 */
public class JniUtil {
	private static Application application;
	private static String logPath;

	/** Declared to throw IOException like the SDK (callers catch it); this stand-in never does. */
	public static synchronized boolean initSDK(Application app, String path, String extra) throws java.io.IOException {
		application = app;
		logPath = path;
		return false;
	}
}
