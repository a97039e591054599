package com.cn21.push.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Lower-case hex MD5 of the string; see Md5Util.
	 */
	public static String md5(String s) {
		return Md5Util.md5(s);
	}
}
