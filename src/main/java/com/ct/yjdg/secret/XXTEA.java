package com.ct.yjdg.secret;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA cipher for the texts the order client sends: the UTF-8 text is encrypted with the UTF-8
 * key (used as a 128-bit key, zero-padded or cut), the plain length travels in the last word, and
 * the result is carried as Base64 without line breaks. Decrypt reverses it.
 */
public class XXTEA {
	private static final int DELTA = 0x9E3779B9;

	public static String Encrypt(String data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			byte[] bytes = data.getBytes("UTF-8");
			if (bytes.length == 0) {
				return "";
			}
			int[] v = toInts(bytes, true);
			encode(v, toKey(key.getBytes("UTF-8")));
			return Base64.encodeToString(toBytes(v, v.length << 2), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String Decrypt(String data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
			if (bytes.length == 0 || (bytes.length & 3) != 0) {
				return null;
			}
			int[] v = toInts(bytes, false);
			decode(v, toKey(key.getBytes("UTF-8")));
			int length = v[v.length - 1];
			if (length < 0 || length > (v.length - 1) << 2) {
				return null;
			}
			return new String(toBytes(v, length), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static int[] toKey(byte[] key) {
		byte[] k = new byte[16];
		System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
		return toInts(k, false);
	}

	private static int[] toInts(byte[] data, boolean withLength) {
		int n = (data.length + 3) >>> 2;
		int[] result = new int[withLength ? n + 1 : n];
		if (withLength) {
			result[n] = data.length;
		}
		for (int i = 0; i < data.length; i++) {
			result[i >>> 2] |= (data[i] & 0xFF) << ((i & 3) << 3);
		}
		return result;
	}

	private static byte[] toBytes(int[] data, int length) {
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
		}
		return result;
	}

	private static int mx(int sum, int y, int z, int p, int e, int[] k) {
		return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
	}

	private static void encode(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return;
		}
		int rounds = 6 + 52 / (n + 1);
		int sum = 0;
		int z = v[n];
		int y;
		while (rounds-- > 0) {
			sum += DELTA;
			int e = (sum >>> 2) & 3;
			int p;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				z = v[p] += mx(sum, y, z, p, e, k);
			}
			y = v[0];
			z = v[n] += mx(sum, y, z, p, e, k);
		}
	}

	private static void decode(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return;
		}
		int rounds = 6 + 52 / (n + 1);
		int sum = rounds * DELTA;
		int y = v[0];
		int z;
		while (sum != 0) {
			int e = (sum >>> 2) & 3;
			int p;
			for (p = n; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= mx(sum, y, z, p, e, k);
			}
			z = v[n];
			y = v[0] -= mx(sum, y, z, p, e, k);
			sum -= DELTA;
		}
	}
}
