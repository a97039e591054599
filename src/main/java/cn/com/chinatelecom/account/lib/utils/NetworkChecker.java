package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;

/**
 * The checks the login page asks for: whether there is a network, and which.
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }
}
