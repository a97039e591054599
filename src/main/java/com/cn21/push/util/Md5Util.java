/*
 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. It returns
 * "" only when the MD5 algorithm is unavailable; a null s throws NullPointerException, which is
 * not caught.
 */
package com.cn21.push.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	/** 
	 * 对传输过来的字符串进行MD5加密
	 * @param s
	 * @return 十六进制的MD5值, 失败时返回空字符串
	 */
	public static String md5(String s) {
		String hex = "";
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(s.getBytes());
			byte[] digest = instance.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : digest){
				// For a Byte, "%02x" prints negative values as unsigned, e.g. -1 becomes "ff", so
				// the 16-byte digest always gives 32 characters.
				sb.append(String.format("%02x", b));
			}
			hex = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger2.logError("MD5Util", "md5", e);
		}
		return hex;
	}
}
