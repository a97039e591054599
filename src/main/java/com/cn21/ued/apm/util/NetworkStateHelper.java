package com.cn21.ued.apm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network kinds of the traffic statistics: 0 none, 1 WLAN, 2 2G, 3 3G, 4 4G. Keeps the kind
 * recorded at the latest report (cached) and the kind whose traffic has been counted (last), so
 * traffic between two reports is booked to the network it was used on.
 */
public class NetworkStateHelper {

    public static final int NONE = 0;
    public static final int WLAN = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;

    private static int cachedNetworkType = NONE;

    private static int lastNetworkType = NONE;

    /**
     * The kind of the active connection; NONE when there is none or it cannot be read.
     */
    public static int getCurrentNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return WLAN;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NONE;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return MOBILE_4G;
                default:
                    return MOBILE_3G;
            }
        } catch (Exception e) {
            return NONE;
        }
    }

    /**
     * Notes the kind found at a report.
     */
    public static synchronized void recordNetworkType(int type) {
        cachedNetworkType = type;
    }

    public static synchronized int getCachedNetworkType() {
        return cachedNetworkType;
    }

    /**
     * Notes the kind the counted traffic now belongs to.
     */
    public static synchronized void saveNetworkType(int type) {
        lastNetworkType = type;
    }

    public static synchronized int getLastNetworkType() {
        return lastNetworkType;
    }
}
