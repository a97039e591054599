package com.cn21.ecloud.cloudbackup.api.util;

import java.util.Random;

/**
 * Small string helpers.
 */
public class StringUtils {
    private static final String DIGITS = "0123456789";
    private static final String LETTERS_AND_DIGITS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for null, "" or a string of whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A random string of the given length, of digits only when onlyDigits is true, else of
     * letters and digits.
     */
    public static String generateRandomString(int length, boolean onlyDigits) {
        String chars = onlyDigits ? DIGITS : LETTERS_AND_DIGITS;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
