package com.cn21.ecloud.security.crypto.aes.impl;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with PKCS5 padding and the key string's UTF-8 bytes as key: CBC with the given IV string,
 * or ECB when made without one. Cipher text is Base64 (no line wraps). Both methods return null
 * when the cipher fails, for example on a key of the wrong length.
 */
public class PasswordEncryptor {

    private final String iv;

    public PasswordEncryptor() {
        this(null);
    }

    public PasswordEncryptor(String iv) {
        this.iv = iv;
    }

    public String encrypt(String plainText, String key) {
        try {
            byte[] out = newCipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String cipherText, String key) {
        try {
            byte[] out = newCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher newCipher(int mode, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher;
        if (iv != null) {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, new IvParameterSpec(iv.getBytes("UTF-8")));
        } else {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec);
        }
        return cipher;
    }
}
