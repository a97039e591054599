package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * Version name of the installed client.
 */
public class VersionUtils {

	private VersionUtils() {
	}

	public static String getVersionName(Context context) {
		return AccountUtils.getVersionName(context);
	}
}
