package com.cn21.yj.app.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Joining the hotspot a camera opens while it is being set up.
 */
public class WifiUtils {

    public interface WifiEnableCallback {
        void onResult(boolean success);
    }

    /** How long to wait for Wi-Fi to come on. */
    static final long ENABLE_TIMEOUT = 10000;
    static final long POLL_INTERVAL = 500;

    public static String getCurrentSsid(Context context) {
        return NetworkUtils.getWifiSsid(context);
    }

    /**
     * The name of a camera's hotspot: its vendor prefix, "_", and the serial part of its device
     * code (from the tenth character on).
     */
    public static String getHotspotSsid(String deviceCode) {
        if (deviceCode == null || deviceCode.length() <= 9) {
            return deviceCode == null ? "" : deviceCode;
        }
        return deviceCode.substring(0, 3) + "_" + deviceCode.substring(9);
    }

    /**
     * A network profile: type 0 an open network, any other type WPA with the password.
     */
    public static WifiConfiguration createWifiConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * Switches Wi-Fi on and tells whether it came on within ten seconds.
     */
    public static void enableWifi(Context context, final WifiEnableCallback callback) {
        final WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            callback.onResult(false);
            return;
        }
        if (manager.isWifiEnabled()) {
            callback.onResult(true);
            return;
        }
        if (!manager.setWifiEnabled(true)) {
            callback.onResult(false);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final long deadline = System.currentTimeMillis() + ENABLE_TIMEOUT;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.isWifiEnabled()) {
                    callback.onResult(true);
                } else if (System.currentTimeMillis() >= deadline) {
                    callback.onResult(false);
                } else {
                    handler.postDelayed(this, POLL_INTERVAL);
                }
            }
        });
    }
}
