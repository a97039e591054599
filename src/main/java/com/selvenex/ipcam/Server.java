package com.selvenex.ipcam;

import android.content.Context;

/**
 * Start point of the camera SDK's runtime in this app process. startStandalone runs once per
 * process: it keeps the application context and the client name the SDK identifies itself with;
 * later calls leave the first start in place.
 */
public class Server {
	private static Context sContext;
	private static String sClientName;

	public static synchronized void startStandalone(Context context, String clientName) {
		if (sContext != null) {
			return;
		}
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sClientName = clientName;
		MyLog.i("Server", "start standalone " + clientName);
	}

	public static synchronized boolean isStarted() {
		return sContext != null;
	}

	public static synchronized String getClientName() {
		return sClientName;
	}
}
