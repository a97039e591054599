/*
 * Wraps the platform WifiManager and ConnectivityManager in static calls that switch the phone's
 * Wi-Fi hotspot on and off, build WPA2-PSK configurations for it, and read or write the hotspot's
 * state and configuration. The class holds no state. Each hotspot call first resolves WifiManager
 * through getWifiManager. If that service is missing, it logs and gives up, returning false, null
 * or WIFI_AP_STATE_UNKNOW where it returns anything. Otherwise it invokes the WifiManager method
 * by reflection and handles any failure the same way. Enabling runs through
 * buildWPA2PSKWifiConfigurationForAP and then setWifiApEnabled, turning ordinary Wi-Fi off first.
 */
package com.cn21.ecloud.cloudbackup.api.p2p2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.cn21.ecloud.cloudbackup.api.util.Assert;

import java.lang.reflect.Method;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * Utilities Helper for Wifi.
 *
 */
public class WifiHelper2 {
    
    private static final Logger LOGGER = LoggerFactory.getLogger();
    
    /**
     * Throws so the class remains a holder of static methods; even a reflective call to this
     * constructor cannot produce an instance.
     */
    private WifiHelper2() {
        throw new UnsupportedOperationException();
    }
    
    public static WifiManager getWifiManager(Context context) {
        Assert.notNull(context, "Context should not be null.");

        // The service is looked up on the application context rather than the passed one. The cast
        // yields null if the lookup returns null, and every caller in this class checks for that.
        WifiManager wifiManager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager;
    }

    public static boolean isWifiP2pSupported() {
        // Compares the running SDK level with 14. The result also picks which numbering the
        // WIFI_AP_STATE_* constants below use.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH /* API level >=14 */;
    }

    //--------------------------------------------------------------------------------------------------------

    public static boolean enableWirelessAccessPoint(Context context, WifiConfiguration config) {

        // Only config is checked here; context is checked inside getWifiManager.
        Assert.notNull(config, "WifiConfiguration should not be null.");

        boolean enabled = false;
        WifiManager wifiManager = getWifiManager(context);

        if (wifiManager == null) {
            LOGGER.error("Can not access 'WifiManager' service");
            enabled = false;
        } else {
            // 开启WIFI热点前需要先关闭WIFI。
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                // The return value of setWifiEnabled is not checked; the hotspot request below
                // goes ahead either way.
                wifiManager.setWifiEnabled(false);
            }

            // 开启WIFI热点。
            enabled = setWifiApEnabled(wifiManager, config, true);
        }

        // False when WifiManager is unavailable, or when the reflective call failed or reported
        // false.
        return enabled;
    }

    /**
     * The ssid and password go into the configuration as given, with no quotes added. The
     * builder's argument checks run before any WifiManager work.
     */
    public static boolean enableWirelessAccessPoint(
            Context context, String ssid, String password, boolean hidden) {
        WifiConfiguration configuration = buildWPA2PSKWifiConfigurationForAP(ssid, password, hidden);
        return enableWirelessAccessPoint(context, configuration);
    }

    /**
     * Wraps ssid and password in double quotes, so ssid MyNet is stored with its quote characters
     * included. The length check runs on the unquoted password, so a 7-character password is
     * rejected here even though quoting would make it 9 characters.
     */
    public static WifiConfiguration buildWPA2PSKWifiConfiguration(String ssid, String password) {

        Assert.notEmpty(ssid, "The length of ssid should not be zero.");

        Assert.isTrue(password != null && password.length() >= 8, 
                "Password should be at least 8 characters in length.");

        return buildWPA2PSKWifiConfigurationForAP("\"" + ssid + "\"", "\"" + password + "\"", false);
    }

    /**
     * 创建供AP模式使用的配置。AP模式的配置可以不设置两端的双引号。那怕是普通模式也行。
     * 普通模式：SSID和密码是在连接端来设置。
     * AP模式：SSID和密码是在手机开启WIFI热点是指定。
     */
    public static WifiConfiguration buildWPA2PSKWifiConfigurationForAP(
            String ssid, String password, boolean hidden) {

        Assert.notEmpty(ssid, "The length of ssid should not be zero.");

        // Null or shorter than 8 characters fails; for example, 12345678 passes.
        Assert.isTrue(password != null && password.length() >= 8, 
                "Password should be at least 8 characters in length.");

        WifiConfiguration config = new WifiConfiguration();

        // Clearing every bit set first means the configuration ends up with exactly the bits set
        // below.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        // For WPA2-PSK
        config.SSID = ssid;
        config.hiddenSSID = hidden;
        config.preSharedKey = password;
        config.status = WifiConfiguration.Status.ENABLED;

        // Open authentication, WPA and RSN protocols, and PSK key management are allowed, with
        // both TKIP and CCMP permitted as pairwise and group ciphers.
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

        return config;
    }

    public static boolean disableWirelessAccessPoint(Context context) {

        boolean disabled = false;
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            LOGGER.error("Can not access 'WifiManager' service");
            disabled = false;
        } else {
            // Disabling needs no configuration, so null is passed.
            disabled = setWifiApEnabled(wifiManager, null, false);
        }
        return disabled;
    }

    /**
     * Opens/closes access point with the given configuration through the hidden
     * WifiManager.setWifiApEnabled() method.
     */
    private static boolean setWifiApEnabled(
            WifiManager wifiManager, WifiConfiguration config, boolean enabled) {

        boolean ok = false;

        try {
            // Looks the method up by name and exact parameter types (WifiConfiguration and
            // primitive boolean). A missing method, an exception from the invocation, or a null
            // result failing to unbox all land in the catch, leaving ok false.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            ok = (Boolean) method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            LOGGER.warn("WifiManager.setWifiApEnabled() not found, can not enable/disable wireless access point");
            e.printStackTrace();
        }

        return ok;
    }

    public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    public static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    public static final String EXTRA_PREVIOUS_WIFI_AP_STATE = "previous_wifi_state";

    /**
     * Evaluated once when the class initialises. On API 14 or later the five states run 10 through
     * 14, on older levels 0 through 4; for example, WIFI_AP_STATE_ENABLED is 13 on API 14+ and 3
     * before.
     */
    public static final int WIFI_AP_STATE_DISABLING = isWifiP2pSupported() ? 10 : 0;

    public static final int WIFI_AP_STATE_DISABLED = isWifiP2pSupported() ? 11 : 1;

    public static final int WIFI_AP_STATE_ENABLING = isWifiP2pSupported() ? 12 : 2;

    public static final int WIFI_AP_STATE_ENABLED = isWifiP2pSupported() ? 13 : 3;

    public static final int WIFI_AP_STATE_FAILED = isWifiP2pSupported() ? 14 : 4;

    /**
     * -1 lies outside both numberings above, so it cannot clash with a real state.
     */
    public static final int WIFI_AP_STATE_UNKNOW = -1;

    public static int getWifiApState(Context context) {

        int state = WIFI_AP_STATE_UNKNOW;
        WifiManager wifiManager = getWifiManager(context);

        if (wifiManager == null) {
            LOGGER.error("Can not access 'WifiManager' service");
            state = WIFI_AP_STATE_UNKNOW;
        } else {

            try {
                Method method = wifiManager.getClass().getMethod("getWifiApState");
                // The int from WifiManager is returned unmapped, so callers compare it with the
                // level-dependent constants above. A missing method, an invocation failure or a
                // null result yields WIFI_AP_STATE_UNKNOW through the catch.
                state = (Integer) method.invoke(wifiManager);
            } catch (Exception e) {
                LOGGER.warn("WifiManager.getWifiApState() not found, can not access state of wireless access point");
                state = WIFI_AP_STATE_UNKNOW;
            }
        }

        return state;
    }


    public static WifiConfiguration getWifiApConfiguration(Context context) {

        WifiConfiguration configuration = null;
        WifiManager wifiManager = getWifiManager(context);

        if (wifiManager == null) {
            LOGGER.error("Can not access 'WifiManager' service");
            configuration = null;
        } else {

            try {
                Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
                // Null comes back here, from the missing-service branch, or from the catch, so
                // callers cannot tell these cases apart.
                configuration = (WifiConfiguration) method.invoke(wifiManager);
            } catch (Exception e) {
                LOGGER.warn("WifiManager.getWifiApConfiguration() not found, can not access configure of wireless access point");
                configuration = null;
            }
        }

        return configuration;
    }

    /**
     * Failures are only logged; the void return gives callers no sign of whether the configuration
     * was applied.
     */
    public static void setWifiApConfiguration(Context context, WifiConfiguration configuration) {

        Assert.notNull(configuration, "WifiConfiguration should not be null.");

        WifiManager wifiManager = getWifiManager(context);

        if (wifiManager == null) {
            LOGGER.error("Can not access 'WifiManager' service");
        } else {

            try {
                Method method = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                method.invoke(wifiManager, configuration);
            } catch (Exception e) {
                LOGGER.warn("WifiManager.setWifiApConfiguration() not found, can not configure wireless access point");
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------

    public static ConnectivityManager getConnectivityManager(Context context) {
        Assert.notNull(context, "Context should not be null.");
        // Unlike getWifiManager, this uses the passed context directly rather than its application
        // context.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Unchecked, so methods need not declare it; each constructor passes its arguments straight to
     * the matching RuntimeException constructor.
     */
    public static class WifiP2pNotSupportedException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public WifiP2pNotSupportedException() {

        }

        public WifiP2pNotSupportedException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public WifiP2pNotSupportedException(String detailMessage) {
            super(detailMessage);
        }

        public WifiP2pNotSupportedException(Throwable throwable) {
            super(throwable);
        }

    }
}
