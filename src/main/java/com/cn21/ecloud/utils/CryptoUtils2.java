package com.cn21.ecloud.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encryption of the private space keys (AES with a 16-byte key taken from the key text,
 * Base64 text) and RSA encryption with a server's public key (Base64 X.509).
 */
public class CryptoUtils2 {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private CryptoUtils2() {
	}

	private static SecretKeySpec aesKey(String key) {
		byte[] bytes = Arrays.copyOf(key.getBytes(UTF8), 16);
		return new SecretKeySpec(bytes, "AES");
	}

	/** The plain text encrypted with the key, as Base64 text. */
	public static String encrypt(String plainText, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
		return encodeToString(cipher.doFinal(plainText.getBytes(UTF8)));
	}

	/** The Base64 text decrypted with the key. */
	public static String decrypt(String cipherText, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
		return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
	}

	/** A public key from its Base64 X.509 text. */
	public static PublicKey loadPublicKey(String base64Key) throws GeneralSecurityException {
		byte[] der = Base64.decode(base64Key, Base64.NO_WRAP);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}

	public static byte[] encryptWithKey(byte[] data, PublicKey key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	public static String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
