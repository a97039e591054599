package com.cn21.ecloud.utils;

import java.security.GeneralSecurityException;

/**
 * Decryption of the private space's info key (the same scheme as CryptoUtils2).
 */
public class DecryptUtil {

	private DecryptUtil() {
	}

	public static String decrypt(String cipherText, String key) throws GeneralSecurityException {
		return CryptoUtils2.decrypt(cipherText, key);
	}
}
