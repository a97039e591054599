package com.cn21.yj.netconfig.store;

/**
 * Remembers the Wi-Fi the phone was on before it joined a camera's hotspot, so the configuration
 * can offer it as the network for the camera.
 */
public class SsidStore {
    private static String ssid;

    public static synchronized void save(String currentSsid) {
        ssid = currentSsid;
    }

    /** The network saved last, or null. */
    public static synchronized String get() {
        return ssid;
    }
}
