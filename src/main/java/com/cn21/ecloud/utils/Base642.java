package com.cn21.ecloud.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text of bytes and back (no line breaks).
 */
class Base642 {

    private Base642() {
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of the Base64 text; text that is not Base64 throws. */
    static byte[] decode(String text) throws UnsupportedEncodingException {
        try {
            return Base64.decode(text.getBytes("US-ASCII"), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException("Not Base64: " + e.getMessage());
        }
    }
}
