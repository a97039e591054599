package com.cn21.yjdevice.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the camera credentials before they are sent to the device: AES/CBC with PKCS5
 * padding, key and initial vector given as text (their UTF-8 bytes; the key must be 16, 24 or 32
 * bytes, the vector 16).
 */
public class CipherUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encrypt(String content, String key, String vector) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"),
                new IvParameterSpec(vector.getBytes(UTF8)));
        return cipher.doFinal(content.getBytes(UTF8));
    }
}
