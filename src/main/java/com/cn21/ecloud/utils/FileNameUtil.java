package com.cn21.ecloud.utils;

import android.text.TextUtils;

/**
 * Whether a name can be a file's name: not empty, without path characters or invalid ones.
 */
public class FileNameUtil {

	private FileNameUtil() {
	}

	public static boolean isValidName(String name) {
		return !TextUtils.isEmpty(name) && !FileUtils2.hasIllegalFileNameChars(name)
				&& FileUtils2.isValidFileName(name);
	}
}
