package com.cn21.ecloud.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers the user types.
 */
public class DeviceUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private DeviceUtils() {
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number.trim()).matches();
	}

	public static boolean isPhoneNumber(String number) {
		return isMobileNumber(number);
	}

	public static com.cn21.ecloud.bean.ClientBean getClientBean(android.content.Context context) {
		return DeviceInfo2.buildClientBean(context);
	}

	public static String getSimOperatorName(android.content.Context context) {
		return DeviceInfo2.getSimOperatorName(context);
	}
}
