package com.cn21.ecloud.utils;

import android.text.TextUtils;

/**
 * Whether a local file exists.
 */
public class LocalFileUtils {

	private LocalFileUtils() {
	}

	public static boolean exists(String path) {
		return !TextUtils.isEmpty(path) && new java.io.File(path).exists();
	}
}
