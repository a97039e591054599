package com.cn21.ecloud.utils;

/**
 * Checks of text the user types.
 */
public class StringUtils {

	private StringUtils() {
	}

	public static boolean isPhoneNumber(String text) {
		return DeviceUtils.isMobileNumber(text);
	}
}
