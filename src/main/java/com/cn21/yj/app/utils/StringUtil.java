package com.cn21.yj.app.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * The length of the text, 0 for null.
     */
    public static int getLength(String text) {
        return text == null ? 0 : text.length();
    }
}
