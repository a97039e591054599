package cn.com.chinatelecom.account.lib.utils;

/**
 * Whether the SDK logs in debug detail (CtAuth.setDebugMode).
 */
public class LogUtil {
    public static boolean debug = false;

}
