package com.cn21.ecloud.utils;

/**
 * Strength of a password: "弱" (weak), "中" (medium) or "强" (strong), by how many kinds of characters (digits,
 * lower case, upper case, others) it mixes and its length.
 */
public class EmailUtils {

	private EmailUtils() {
	}

	public static String getPasswordStrength(String password) {
		if (password == null || password.length() < 6) {
			return "弱";
		}
		int kinds = 0;
		if (password.matches(".*\\d.*")) {
			kinds++;
		}
		if (password.matches(".*[a-z].*")) {
			kinds++;
		}
		if (password.matches(".*[A-Z].*")) {
			kinds++;
		}
		if (password.matches(".*[^a-zA-Z0-9].*")) {
			kinds++;
		}
		if (kinds >= 3 && password.length() >= 8) {
			return "强";
		}
		return kinds >= 2 ? "中" : "弱";
	}
}
