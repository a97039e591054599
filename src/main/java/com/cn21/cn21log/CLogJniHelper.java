/*
 * Loads native library "logan" when the class initializes, exposing two static native string
 * methods.
 */
package com.cn21.cn21log;

public class CLogJniHelper {
    static {
        System.loadLibrary("logan");
    }
    public static native String clogpbaes(String jsonRequest, String secretKey);
    public static native String clogpbrsa(String jsonRequest);
}
