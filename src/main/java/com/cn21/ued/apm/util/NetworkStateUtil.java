/*
 * Static holder for a TelephonyManager and the NetworkSignalMonitor listener. start or
 * resumeListening must run first, because the getters and stopAndGetInfo read those static fields
 * directly. resumeListening creates them if needed, re-listens and restarts the monitor;
 * stopAndGetInfo collects the stats and then stops listening.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cn21.ued.apm.service.NetworkSignalMonitor;

import java.util.Map;

public class NetworkStateUtil {
    static TelephonyManager telephonyManager;
    public static Context mContext;
    static NetworkSignalMonitor phoneStateListener;

    /**
     * The context argument is not used; the text comes from the monitor set up by start or
     * resumeListening.
     */
    public static String getNetworkString(Context context) {
        return phoneStateListener.getCellInfoString();
    }

    public static void start(Context context) {
        mContext = context;
        phoneStateListener = NetworkSignalMonitor.getInstance(context);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, so only signal-strength callbacks are
        // requested.
        telephonyManager.listen(phoneStateListener, 256);
    }

    public static void resumeListening(Context context) {
        if (phoneStateListener == null) {
            phoneStateListener = NetworkSignalMonitor.getInstance(context);
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        telephonyManager.listen(phoneStateListener, 256);
        mContext = context;
        phoneStateListener.restart();
    }

    public static Map<String, Object> stopAndGetInfo(Context context) {
        mContext = context;
        // Stats are collected before listening stops, so they cover the period up to this call.
        Map<String, Object> info = phoneStateListener.collectStats();
        // Passing 0 to listen stops all callbacks until a later resumeListening listens again.
        telephonyManager.listen(phoneStateListener, 0);
        return info;
    }

    public static int getNetworkType(Context context) {
        return phoneStateListener.getNetworkType();
    }
}
