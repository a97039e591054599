package com.cn21.hotfix.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of the request parameters and the reply body. The key is the text
 * given (the request id going out, the key from the reply ticket coming back), as UTF-8 bytes;
 * the cipher text travels as Base64.
 */
public class ParamCodec {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** The Base64 cipher text of message, or null when it cannot be encrypted. */
    public static String encrypt(String message, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64Util.encode(cipher.doFinal(message.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil2.e(LogUtil2.TAG, "encrypt failed: " + LogUtil2.getStackTrace(e));
            return null;
        }
    }

    /** The plain bytes of a Base64 cipher text, or null when it cannot be decrypted. */
    public static byte[] decrypt(String message, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(Base64Util.decode(message));
        } catch (Exception e) {
            LogUtil2.e(LogUtil2.TAG, "decrypt failed: " + LogUtil2.getStackTrace(e));
            return null;
        }
    }
}
