package com.cn21.yj.device.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.WIFIBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the phone keeps about each device between runs (per device code): the chosen definition,
 * the last frame and cover pictures, the TV lock and picture reverse switches, whether the direct
 * (DDNS) route works, the last read message time and doorbell ring time; and the devices of the
 * last loaded list. The Wi-Fi networks the user entered are kept too.
 */
public class DeviceUtils {

    static final String FILE = "yj_device_settings";

    private static final Map<String, DeviceInfo> devices = new HashMap<>();
    private static final Map<String, Boolean> snapshotRequests = new HashMap<>();

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : AppInitializer.getContext();
        return c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs(null).getString(key, "");
    }

    private static void putString(String key, String value) {
        prefs(null).edit().putString(key, value).apply();
    }

    // ---- devices of the last loaded list -----------------------------------------------------

    public static synchronized void cacheDevices(List<DeviceInfo> list) {
        devices.clear();
        if (list != null) {
            for (DeviceInfo info : list) {
                devices.put(info.deviceCode, info);
            }
        }
    }

    public static synchronized DeviceInfo getCachedDevice(String deviceCode) {
        return devices.get(deviceCode);
    }

    public static boolean isDeviceOnline(Context context, String deviceCode) {
        DeviceInfo info = getCachedDevice(deviceCode);
        return info != null && info.deviceStatus == DeviceInfo.STATUS_ONLINE;
    }

    /**
     * A device whose video carries its own key (given by the server with the device).
     */
    public static boolean isEncryptedDevice(Context context, String deviceCode) {
        DeviceInfo info = getCachedDevice(deviceCode);
        return info != null && !TextUtils.isEmpty(info.secretKey);
    }

    /**
     * A device without a key of its own, whose video uses the default key.
     */
    public static boolean usesDefaultKey(Context context, String deviceCode) {
        return !isEncryptedDevice(context, deviceCode);
    }

    // ---- definition --------------------------------------------------------------------------

    public static boolean isStandardDefinition(String deviceCode) {
        return prefs(null).getBoolean("standard_" + deviceCode, false);
    }

    public static void setStandardDefinition(String deviceCode, boolean standard) {
        prefs(null).edit().putBoolean("standard_" + deviceCode, standard).apply();
    }

    // ---- pictures ----------------------------------------------------------------------------

    public static void savePreviewPath(String deviceCode, String path) {
        putString("preview_" + deviceCode, path == null ? "" : path.trim());
    }

    public static String getPreviewPath(String deviceCode) {
        return getString("preview_" + deviceCode);
    }

    public static void saveCoverPath(String deviceCode, String path) {
        putString("cover_" + deviceCode, path == null ? "" : path.trim());
    }

    public static String getCoverPath(String deviceCode) {
        return getString("cover_" + deviceCode);
    }

    /**
     * Marks that the next snapshot of the device is wanted (e.g. for a preset's picture) and drops
     * the previous one.
     */
    public static synchronized void requestSnapshot(String deviceCode) {
        snapshotRequests.put(deviceCode, true);
        putString("snapshot_" + deviceCode, "");
    }

    public static synchronized void saveSnapshotPath(String deviceCode, String path) {
        snapshotRequests.remove(deviceCode);
        putString("snapshot_" + deviceCode, path == null ? "" : path.trim());
    }

    /**
     * The path of the device's last snapshot; "" while a requested one has not arrived.
     */
    public static synchronized String getSnapshotPath(String deviceCode) {
        return getString("snapshot_" + deviceCode);
    }

    // ---- switches ----------------------------------------------------------------------------

    public static boolean isSecretEnabled(Context context, String deviceCode) {
        return prefs(context).getBoolean("secret_" + deviceCode, false);
    }

    public static void saveSecretEnabled(Context context, String deviceCode, boolean enabled) {
        prefs(context).edit().putBoolean("secret_" + deviceCode, enabled).apply();
    }

    public static boolean getReverseEnabled(Context context, String deviceCode) {
        return prefs(context).getBoolean("reverse_" + deviceCode, false);
    }

    public static void setReverseEnabled(Context context, String deviceCode, boolean enabled) {
        prefs(context).edit().putBoolean("reverse_" + deviceCode, enabled).apply();
    }

    /**
     * Whether the device can be reached directly through its DDNS name (learnt when its DDNS
     * information was fetched).
     */
    public static boolean isDdnsAvailable(Context context, String ddnsName) {
        return prefs(context).getBoolean("ddns_" + ddnsName, false);
    }

    public static void setDdnsAvailable(Context context, String ddnsName, boolean available) {
        prefs(context).edit().putBoolean("ddns_" + ddnsName, available).apply();
    }

    // ---- times ---------------------------------------------------------------------------------

    public static void saveLastReadTime(String deviceCode, String time) {
        putString("read_" + deviceCode, time);
    }

    public static String getLastReadTime(String deviceCode) {
        return getString("read_" + deviceCode);
    }

    public static void saveBellTime(String deviceCode, String time) {
        putString("bell_" + deviceCode, time);
    }

    public static String getBellTime(String deviceCode) {
        return getString("bell_" + deviceCode);
    }

    // ---- Wi-Fi ---------------------------------------------------------------------------------

    /**
     * Keeps the networks (name and password) the user joined devices to, newest first.
     */
    public static void saveWifiList(Context context, List<WIFIBean> list) {
        prefs(context).edit().putString("wifi_list", new Gson().toJson(list)).apply();
    }

    public static List<WIFIBean> loadWifiList(Context context) {
        String json = prefs(context).getString("wifi_list", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<WIFIBean> list = new Gson().fromJson(json, new TypeToken<List<WIFIBean>>() {
        }.getType());
        return list != null ? list : new ArrayList<WIFIBean>();
    }
}
