package com.cn21.push.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA cipher of the push SDK. Strings are encrypted as UTF-8 and carried as Base64 text; the
 * plain length travels in the last encrypted word, so decrypt gives back the exact input.
 */
public class Crypto {

	private static final String TAG = "Crypto";

	private static final int DELTA = 0x9E3779B9;

	/**
	 * Encrypts the text with the key and returns it as Base64, or null if text or key is null.
	 */
	public static String encrypt(String plainText, String key) {
		if (plainText == null || key == null) {
			return null;
		}
		try {
			return Base64Codec.encodeToString(encryptBytes(plainText.getBytes("UTF-8"), key.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			Logger2.logError(TAG, "encrypt", e);
			return null;
		}
	}

	/**
	 * Reverses encrypt(). Returns null when the input is null, not Base64 or not encrypted with
	 * this key.
	 */
	public static String decrypt(String cipherText, String key) {
		if (cipherText == null || key == null) {
			return null;
		}
		try {
			byte[] plain = decryptBytes(Base64.decode(cipherText, Base64.DEFAULT), key.getBytes("UTF-8"));
			return plain == null ? null : new String(plain, "UTF-8");
		} catch (Exception e) {
			Logger2.logError(TAG, "decrypt", e);
			return null;
		}
	}

	public static byte[] encryptBytes(byte[] data, byte[] key) {
		if (data == null || data.length == 0 || key == null) {
			return data;
		}
		return toBytes(encode(toInts(data, true), toInts(key, false)), false);
	}

	public static byte[] decryptBytes(byte[] data, byte[] key) {
		if (data == null || data.length == 0 || (data.length & 3) != 0 || key == null) {
			return null;
		}
		return toBytes(decode(toInts(data, false), toInts(key, false)), true);
	}

	private static int[] fixKey(int[] key) {
		if (key.length >= 4) {
			return key;
		}
		int[] fixed = new int[4];
		System.arraycopy(key, 0, fixed, 0, key.length);
		return fixed;
	}

	private static int[] encode(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		k = fixKey(k);
		int z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
		while (q-- > 0) {
			sum += DELTA;
			e = sum >>> 2 & 3;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			}
			y = v[0];
			z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
		}
		return v;
	}

	private static int[] decode(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		k = fixKey(k);
		int z, y = v[0], e, p, q = 6 + 52 / (n + 1);
		int sum = q * DELTA;
		while (sum != 0) {
			e = sum >>> 2 & 3;
			for (p = n; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			}
			z = v[n];
			y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			sum -= DELTA;
		}
		return v;
	}

	private static int[] toInts(byte[] data, boolean withLength) {
		int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
		int[] result;
		if (withLength) {
			result = new int[n + 1];
			result[n] = data.length;
		} else {
			result = new int[n];
		}
		for (int i = 0; i < data.length; i++) {
			result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
		}
		return result;
	}

	private static byte[] toBytes(int[] data, boolean withLength) {
		int n = data.length << 2;
		if (withLength) {
			int m = data[data.length - 1];
			if (m < n - 7 || m > n - 4) {
				return null;
			}
			n = m;
		}
		byte[] result = new byte[n];
		for (int i = 0; i < n; i++) {
			result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
		}
		return result;
	}
}
