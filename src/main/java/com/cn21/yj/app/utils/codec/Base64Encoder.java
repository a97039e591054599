package com.cn21.yj.app.utils.codec;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
