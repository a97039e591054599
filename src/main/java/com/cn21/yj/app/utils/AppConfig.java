package com.cn21.yj.app.utils;

/**
 * What the host app set up for this module, and the switches of its version.
 */
public class AppConfig {

    public static String appKey;
    public static String appSecret;
    public static String userToken;
    public static String userPhone;
    /** The host may switch between the release and the test server. */
    public static boolean allowChangeEnv = false;
    public static boolean isDebug = false;
    /** Built into the host app (not the stand-alone app). */
    public static boolean isSdkMode = true;
    /** A customer's own version, which saves files under its own folder names. */
    public static boolean isCustomVersion = false;
    /** The lite version, without downloads. */
    public static boolean isLiteMode = false;
    public static boolean sdcardEnabled = true;
}
