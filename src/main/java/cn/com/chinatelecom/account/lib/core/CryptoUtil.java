package cn.com.chinatelecom.account.lib.core;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;

/**
 * Encryption of request parameter strings, as ApiClient does it.
 */
public class CryptoUtil {

    public static String encrypt(String plain, String key) throws Exception {
        String cipher = ApiClient.encrypt(plain, key);
        if (cipher.length() == 0 && plain.length() > 0) {
            throw new IllegalArgumentException("cannot encrypt with this key");
        }
        return cipher;
    }
}
