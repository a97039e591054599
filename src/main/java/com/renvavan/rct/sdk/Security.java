/*
 * Computes an MD5 digest of a byte array and renders it as lowercase hexadecimal; getMD5 returns
 * null for null input or when the algorithm is unavailable.
 */
package com.renvavan.rct.sdk;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Security {
	private final static String DEBUG_TAG = "WSRCT";

	private Security() {
	}

	public static String byteArrayToHexString(byte[] bs) {
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
		int l = bs.length;
		char[] out = new char[l << 1];
		for (int i = 0, j = 0; i < l; i++) {
			// Each byte becomes two characters, high nibble first; masking before the unsigned
			// shift keeps negative bytes in range, so 0xAB gives "ab".
			out[j++] = hex[(0xF0 & bs[i]) >>> 4];
			out[j++] = hex[0x0F & bs[i]];
		}
		return new String(out);
	}
	
	public static String getMD5(byte[] encryptBytes) {
		if (encryptBytes == null) {
			return null;
		}
		String md5 = null;
		byte[] md = getMD5_(encryptBytes);
		if (md != null) {
			md5 = byteArrayToHexString(md);
		}
		return md5;
	}
	
	private static byte[] getMD5_(byte[] content) {
		MessageDigest md5 = null;
		byte[] digest = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(content);
			digest = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			Log.e(DEBUG_TAG, "md5", e);
		}
		return digest;
	}

}
