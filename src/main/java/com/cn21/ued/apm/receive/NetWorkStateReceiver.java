/*
 * Maps the device's active connection to a short label and, on each broadcast this receiver gets,
 * passes that label to UedApplicaionData.setCurrentPage and logs it. No Exception escapes
 * getNetworkType: missing permission, no usable network, an unlisted connection type or subtype,
 * and any caught exception each end in a fixed label.
 */
package com.cn21.ued.apm.receive;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.util.access.PermissionChecker;
import com.cn21.ued.apm.util.logging.LogUtil2;

/**
 * 监听网络状态变化
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    public static String getNetworkType(Context context) {
        try {
            // Without ACCESS_NETWORK_STATE the ConnectivityManager query is skipped and
            // "NO_PERMISSION" is returned.
            if (!PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                LogUtil2.logDebug("NetWorkStateReceiver", "could not get Network. no permission for android.permission.ACCESS_NETWORK_STATE");
                return "NO_PERMISSION";
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // No active network, or one reported as not available, gives "NO_NET".
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                // Mobile connections are named by subtype, tested one constant at a time; the
                // first match returns.
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) {
                        return "1xRTT";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
                        return "CDMA";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                        return "EDGE";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD) {
                        return "EHRPD";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                        return "EVDO_0";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                        return "EVDO_A";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                        return "EVDO_B";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                        return "GPRS";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
                        return "HSDPA";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA) {
                        return "HSPA";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP) {
                        return "HSPAP";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA) {
                        return "HSUPA";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN) {
                        return "IDEN";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                        return "LTE";
                    }
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) {
                        return "UMTS";
                    }
                    // NETWORK_TYPE_UNKNOWN and any subtype not tested here, such as
                    // NETWORK_TYPE_NR, both end as "UNKNOWN".
                    if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                        return "UNKNOWN";
                    }
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                }
                // Other connection types, such as ethernet or Bluetooth, and unmatched mobile
                // subtypes land here.
                return "UNKNOWN";
            } else {
                return "NO_NET";
            }
        } catch (Exception ex) {
        }
        // Reached only after an exception was caught and ignored, for example when
        // getSystemService returns null.
        return "UNKNOWN";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; the label comes from a fresh query each time.
        String netType = getNetworkType(context);
        UedApplicaionData.setCurrentPage(netType);
        LogUtil2.logWarn("NetWorkStateReceiver", "------> The netType change to :" + UedApplicaionData.currentPage);
    }


}
