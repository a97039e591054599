package com.cn21.ecloud.common.security.crypto.des;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of a text with a key (its first 8 bytes, UTF-8), the result as Base64 text.
 */
public class DesEncrypt2 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public DesEncrypt2() {
    }

    /** Returns null when the text cannot be encrypted (no data, or a key shorter than 8 bytes). */
    public String encrypt(String data, String key) {
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8)));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
