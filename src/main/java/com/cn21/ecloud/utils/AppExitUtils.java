package com.cn21.ecloud.utils;

/**
 * Frees what the app kept while the main page was open, when it is left.
 */
public class AppExitUtils {

	private AppExitUtils() {
	}

	public static void release() {
		EventBusManager.release();
	}
}
