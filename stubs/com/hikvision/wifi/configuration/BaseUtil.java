package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * Replacement for a helper of the Hikvision one-step Wi-Fi setup SDK (vendor AAR, served by no
 * registry). getMaskIpAddress reads the phone's Wi-Fi DHCP lease and gives the network mask of
 * the router's network in dotted form; without a Wi-Fi lease it gives 0.0.0.0.
 */
public class BaseUtil {

    public static String getMaskIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.ipAddress == 0) {
            return "0.0.0.0";
        }
        int mask = dhcp.netmask;
        // DhcpInfo holds addresses in little-endian order: the lowest byte is the first octet.
        return (mask & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "."
                + ((mask >>> 24) & 0xFF);
    }
}
