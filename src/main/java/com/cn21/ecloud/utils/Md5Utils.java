package com.cn21.ecloud.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text, of a string (its UTF-8 bytes) or of a file's content.
 */
public class Md5Utils {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public String getMD5String(String text) {
		if (text == null) {
			return null;
		}
		return toHex(digest().digest(text.getBytes(Charset.forName("UTF-8"))));
	}

	/** MD5 of the file's content. */
	public String getFileMD5String(java.io.File file) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			MessageDigest md = digest();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			return toHex(md.digest());
		} finally {
			CommonUtils.closeQuietly(in);
		}
	}

	static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}
}
