/*
 * Builds request signatures. signParams joins a map into key=value pairs separated by '&', then
 * encryptToBase64 runs Crypto.encryptBytes on the UTF-8 text with the UTF-8 key bytes and
 * Base64-encodes the result with Base64Codec. md5Signature hashes the key followed by the source
 * through StringUtil.md5.
 */
package com.cn21.push.util;

import java.util.Map;
import java.util.Set;

public class SignUtil {
	
	/**
	 * 对数据进行xxtea加密 后base64处理,并最终转成字符串
	 * 
	 * @param source
	 *            加密数据
	 * @param key
	 *            密钥
	 * @return base64加密后的数据
	 */
	public static String encryptToBase64(String source, String key) {
		String decryptStr = null;
		// Any exception, including a null source or key, is logged, and the method returns null.
		try {
			byte[] bytes = Crypto.encryptBytes(source.getBytes("UTF-8"),
					key.getBytes("UTF-8"));
			decryptStr = Base64Codec.encodeToString(bytes);
		} catch (Exception ex) {
			Logger2.logError("SignUtil", "generateXXTeaParasData", ex);
		}
		return decryptStr;
	}
	
	/**
	 	 * 生成xxtea签名
	 	 * @param data 要签名的数据
	 	 * @param appSecret 秘钥
	 	 * @return 返回签名字符串
	 	 */
	public static String signParams(Map data, String appSecret) {
		String ret = null;

		if (data == null){
			return ret;
		}

		String plainText = "";
		StringBuilder sb = new StringBuilder();
        
		Set<String> keys = data.keySet();
		// Pairs follow the map's iteration order, e.g. {a=1, b=2} gives "a=1&b=2". Each value is
		// cast to String, so a non-String value throws ClassCastException, which is not caught
		// here.
		for (String key : keys) {
			sb.append(key).append("=").append((String)data.get(key)).append("&");
		}
		plainText = sb.toString();
		// Drops the trailing '&'. An empty map leaves "", which is still encrypted.
		if (plainText.length() > 0) {
			plainText = plainText.substring(0, plainText.length() - 1);
		}
		ret = encryptToBase64(plainText,appSecret);

		return ret;
	}
	
	/**
	 * Signs the key followed by the source string.
	 * @param key key placed before the source.
	 * @param source the string from which signature is calculated.
	 * @return the signature, or null if key or source is empty
	 */
	public static String md5Signature(String key, String source) {
		if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(source)) {
			return StringUtil.md5(key + source);
		} else {
			return null;
		}
	}
}
