package com.cn21.ecloud.utils;

/**
 * MD5 of a string as lower-case hex.
 */
public class Md5Util extends Md5Utils {
	public String getMd5(String text) {
		return getMD5String(text);
	}
}
