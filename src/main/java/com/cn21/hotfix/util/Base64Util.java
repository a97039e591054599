package com.cn21.hotfix.util;

import android.util.Base64;

/**
 * Base64 (standard alphabet, no line breaks) for the request signature and the encrypted bodies.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
