/*
 * Declares the entry points of the native CtaLib library as static methods. All their bodies live
 * in native code, so the Java side only fixes their names, parameter types and return types. The
 * static block must run before any of them is called, and the JVM ensures this on first use of the
 * class. Callers such as the mini-page bridge pass app credentials, timestamps and payloads in,
 * and read back strings or byte arrays.
 */
package cn.com.chinatelecom.account.lib.base.utils;

import android.content.Context;

public final class Helper {
    static {
        // If the library cannot be loaded, the error escapes class initialization and every later
        // native call through this class fails too.
        System.loadLibrary("CtaLib");
    }

    public static native String testEncrypt(String text,String text1);
    public static native String gtpubKy();

    public static native String gtdomKey();

    public static native String gtdomContent();

    public static native String gtupres(String appId, String encryptMethod, String accessCode, String msisdnToken, String logCacheContent, long timestamp, String deviceId, String phoneNumber);

    public static native String guulam(Context context, String appIdKey);

    public static native String dnepmo(Context context,
                                       String appId,
                                       String appKey,
                                       String accessCode,
                                       long timestamp,
                                       String businessParamsJson);

    public static native String apuelj(Context context, String appId, String appKey, String accessCode,
            long timestamp, String businessParamsJson);

    public static native String cgtusl(String appId, String appKey, String accessCode, String signature,
            String method, long timestamp, String version, String businessParamsJson);

    public static native String cemppmul();

    /**
     * The mini bridge parses the returned string as JSON and expects a "p" object and a "k" string
     * inside it.
     */
    public static native String cinetw(Context context, String appId, String appKey, String parameters,
            String phoneNumber, int operator, long timestamp, String plainPayload);

    public static native String ekocfhs(String data);

    public static native String eneulret(String data);

    public static native byte[] dneulret(byte[] src);

    public static native byte[] dnenwret(byte[] content, String key);

    public static native byte[] dnepmret(byte[] raw, String signature);
}
