package com.cn21.ecloud.utils;

import java.security.GeneralSecurityException;

/**
 * Encryption of the token handed to web apps (the same scheme as CryptoUtils2).
 */
public class CryptoUtils {

	private CryptoUtils() {
	}

	public static String encrypt(String plainText, String key) throws GeneralSecurityException {
		return CryptoUtils2.encrypt(plainText, key);
	}
}
