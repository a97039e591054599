package com.cn21.yj.app.utils.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a key and an initial vector given as text: the first 16 bytes of
 * each text (padded with zeros when shorter). Cipher text is written as lower case hex.
 * A failure (wrong key, text that is no cipher text) gives null.
 */
public class CipherUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(block(key), "AES"), new IvParameterSpec(block(iv)));
        return cipher;
    }

    private static byte[] block(String text) {
        return Arrays.copyOf((text == null ? "" : text).getBytes(UTF8), 16);
    }

    public static String encrypt(String plain, String key, String iv) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(String hex, String key, String iv) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high * 16 + low);
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(bytes), UTF8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
