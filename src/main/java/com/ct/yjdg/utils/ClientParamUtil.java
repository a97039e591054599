package com.ct.yjdg.utils;

import com.ct.yjdg.secret.XXTEA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Packs the request parameters of the order service into its "data" URL parameter: the pairs are
 * joined as key=value&amp;... in key order (a null value as empty), XXTEA-encrypted with the given
 * key and URL-encoded.
 */
public class ClientParamUtil {

	public static String Encrypt(Map<String, String> params, String key) {
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (plain.length() > 0) {
				plain.append('&');
			}
			plain.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		String encrypted = XXTEA.Encrypt(plain.toString(), key);
		try {
			return URLEncoder.encode(encrypted == null ? "" : encrypted, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return encrypted;
		}
	}
}
