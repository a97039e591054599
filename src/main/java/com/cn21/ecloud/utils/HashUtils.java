package com.cn21.ecloud.utils;

/**
 * Hash of a text for keys and file names: its MD5 as hex.
 */
public class HashUtils extends Md5Utils {
	public String hash(String text) {
		return getMD5String(text);
	}
}
