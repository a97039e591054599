/*
 * Declares five static native methods that take strings and return object arrays, a string or
 * longs; their bodies are native.
 */
package com.cn21.ecloud;

public final class SyncCodeHelper {
    public static native Object[] bdsp(String data);
    public static native String dcrp(String data);
    public static native Object[] ecrq(String data);
    public static native long spbk(String k);
    public static native long syif(String s, String tt);
}
