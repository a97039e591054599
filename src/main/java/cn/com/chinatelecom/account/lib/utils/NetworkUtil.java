package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network the device is on, in the words the account service uses: getNetworkType gives
 * "WIFI", "2G", "3G", "4G", "MOBILE" or "NONE"; getOnlineType gives "1" for mobile data, "2" for
 * Wi-Fi and "0" for none.
 */
public class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** The online type ("0" none, "1" mobile data, "2" Wi-Fi) the login page reports. */
    public static String getNetworkState(Context context) {
        return getOnlineType(context);
    }

    /** Whether mobile data is switched on and the SIM can carry it, Wi-Fi or not. */
    public static Boolean isMobileNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean simReady = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            return mobile != null && mobile.isAvailable() && simReady;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "MOBILE";
        }
    }

    public static String getOnlineType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "0";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
    }

    /**
     * As getOnlineType; for an authorization on Wi-Fi with mobile data also available, "3" (both).
     */
    public static String getOnlineType(Context context, boolean isAuthorize) {
        String type = getOnlineType(context);
        if (isAuthorize && "2".equals(type) && isMobileNetworkAvailable(context)) {
            return "3";
        }
        return type;
    }
}
