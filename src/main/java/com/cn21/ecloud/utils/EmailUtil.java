package com.cn21.ecloud.utils;

import java.util.regex.Pattern;

/**
 * Checks of e-mail addresses.
 */
public class EmailUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private EmailUtil() {
	}

	public static boolean isValidEmail(String address) {
		return address != null && EMAIL.matcher(address.trim()).matches();
	}
}
