/*
 * Static helpers that gather device facts: MAC address, telephony identifiers, Android ID, last
 * known location, screen size, debug flag, SDK level and total memory. Every helper runs Android
 * or file calls inside a try block and returns a default instead of throwing. generateApmUser
 * combines several of these helpers into a persistent device identifier called apmid. It stores
 * that identifier in AppInfo2 and saves it through SqliteDao. updateCreateTime later rewrites the
 * newest stored user row's createTime once the shared uploadRunning flag has been set.
 */
package com.cn21.ued.apm.util.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.model.DeviceIds;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.access.PermissionChecker;
import com.cn21.ued.apm.util.db.dao.SqliteDBHelper;
import com.cn21.ued.apm.util.db.dao.SqliteDao;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo2 {
    private static String TAG = "DeviceUtils";

    /**
     * 获取设备的MAC地址
     * 需要权限：
     * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE"/>
     */
    public static String getMacAddress(Context context) {
        // Returns "" when the permission is missing or any call throws.
        String macAddress = "";
        try {
            if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                return macAddress;
            }
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            // When WifiInfo reports the fixed placeholder address, the wlan0 interface is read
            // instead. The placeholder is returned only if that lookup gives null, meaning no
            // wlan0 interface or an error.
            if (wi != null && "02:00:00:00:00:00".equals(wi.getMacAddress())) {
                try {
                    macAddress = getWlanMacAddress();
                    if (macAddress != null) {
                        return macAddress;
                    }
                } catch (Exception e) {
                    LogUtil2.logError(TAG, "getMacAddress:" + e.toString());
                }
                macAddress = "02:00:00:00:00:00";
            } else if (wi != null && wi.getMacAddress() != null) {
                macAddress = wi.getMacAddress();
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * Returns a map with the keys Line1Number, SubscriberId, SimOperator and DeviceId. A key is
     * set to "" when READ_PHONE_STATE is not granted or a TelephonyManager call throws. The map
     * itself is null only if its own setup fails.
     */
    public static Map<String, String> getTelephonyInfo(Context context) {
        Map<String, String> map = null;
        try {
            map = new HashMap<String, String>(3);
            if (!PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                map.put("Line1Number", "");
                map.put("SubscriberId", "");
                map.put("SimOperator", "");
                map.put("DeviceId", "");
            } else {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    map.put("Line1Number", ApmUtils.trimOrDefault(tm.getLine1Number(), ""));
                    map.put("SubscriberId", ApmUtils.trimOrDefault(tm.getSubscriberId(), ""));
                    map.put("SimOperator", ApmUtils.trimOrDefault(tm.getSimOperator(), ""));
                    map.put("DeviceId", ApmUtils.trimOrDefault(tm.getDeviceId(), ""));
                } catch (Exception e) {
                    map.put("Line1Number", "");
                    map.put("SubscriberId", "");
                    map.put("SimOperator", "");
                    map.put("DeviceId", "");
                }
            }
        } catch (Exception e) {
            map = null;
        }
        return map;
    }

    public static String getAndroidId(Context context) {
        String myAndroid = "";
        try {
            // String concatenation turns a null setting into the text "null" rather than null.
            myAndroid = myAndroid + Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
        }
        return myAndroid;
    }

    /**
     * Tries the GPS provider first, if fine location is granted, then the network provider, if
     * coarse location is granted. Returns null when neither permission is granted, neither
     * provider has a fix, or a call throws.
     */
    public static Location getLastLocation(Context context) {
        Location loc = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc != null) {
                    return loc;
                }
            }
            if (PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (loc != null) {
                    return loc;
                }
            }
            return loc;
        } catch (Exception e) {
        }
        return loc;
    }

    /**
     * Builds a string such as "1080X2340" from the resource metrics width and the real display
     * height. Returns null on failure.
     */
    public static String getScreenSize(Context context) {
        String screenSize = null;
        try {
            int realHeight = getRealHeight(context);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenHeight = realHeight;

            int screenWidth = dm.widthPixels;
            screenSize = screenWidth + "X" + screenHeight;
        } catch (Exception e) {
        }
        return screenSize;
    }

    /**
     * getMetrics height leaves out the system bars. On API 14 to 16, the hidden getRawHeight is
     * called through reflection; from API 17, getRealSize is used. Any reflection failure keeps
     * the previous height.
     */
    private static int getRealHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int realHeight = dm.heightPixels;
        // 通过反射获取包含虚拟按键在内的真实高度
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
            }
        }
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                realHeight = realSize.y;
            } catch (Exception e) {
            }
        }
        return realHeight;
    }

    public static boolean isDebuggable(Context context) {
        // Defaults to true, so a failure while reading the flags reports the app as debuggable.
        boolean debuggable = true;
        try {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static void updateCreateTime(Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        // Runs only while the shared uploadRunning flag is set, and clears it first so that one
        // setting triggers at most one rewrite.
        if (UedApplicaionData.uploadRunning) {
            try {
                if (db == null) {
                    db = SqliteDBHelper.getHelper(context).getReadableDatabase();
                }
                UedApplicaionData.uploadRunning = false;
                // Takes the user row with the latest createTime and rewrites its createTime as the
                // parsed time plus the server delta. The new value is formatted as yyyyMMddHHmmss
                // in GMT+8 and matched to the row by apmid.
                String sql = "select * from user t order by t.createTime desc limit 1";
                cursor = db.rawQuery(sql, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                    String apmid = cursor.getString(cursor.getColumnIndex("apmid"));
                    LogUtil2.logDebug(TAG, createTime);
                    long utcTime = ApmUtils.parseTimestamp(createTime);
                    utcTime = ApmUtils.addServerDelta(utcTime);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));//时区转为+8
                    String resultTime = dateFormat.format(new Date(utcTime));//utc时间转为本地时间
                    LogUtil2.logDebug(TAG, resultTime);
                    // The write uses the helper's writable database even when the caller supplied
                    // db.
                    db = SqliteDBHelper.getHelper(context).getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("createTime", resultTime);
                    String[] args = {apmid};
                    db.update("user", values, "apmid=?", args);
                    // AppInfo2 receives the adjusted time as epoch milliseconds, not the formatted
                    // string.
                    AppInfo2.setCreateTime(utcTime);
                }
            } catch (Exception e) {
                LogUtil2.logDebug(TAG, "upDateCreateTime:" + e.toString());
            } finally {
                // Only the cursor is closed: the database is the caller's or the shared helper's.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns the wlan0 hardware address as uppercase hex pairs joined by colons, or "" if the
     * interface has no address. Returns null if no wlan0 exists or enumeration throws.
     */
    private static String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac)
                        buf.append(String.format("%02X:", aMac));
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Returns 0 if the SDK string is not a number.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
        } catch (NumberFormatException localNumberFormatException) {
        }
        return sdkVersion;
    }

    private static String getPseudoDeviceSeed() {
        // "35" is followed by the last digit of the length of each of 13 Build strings, giving a
        // 15-digit string. For example, a 12-character BOARD contributes 2. The % binds before +,
        // so each digit is appended as text.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }

    /**
     * 生成apmuser对象
     */
    @SuppressLint("SimpleDateFormat")
    public static DeviceIds generateApmUser(Context context, SQLiteDatabase db) {
        // Returns null if the HMAC is blank, saving fails, or any step throws. AppInfo2 is updated
        // before the save, so it keeps the new values even when the save fails.
        try {
            LogUtil2.logDebug(TAG, "generateApmUser:生成用户数据");
            Map<String, String> teleInfo = DeviceInfo2.getTelephonyInfo(context);
            String imei = teleInfo.get("DeviceId");
            String mac = DeviceInfo2.getMacAddress(context);
            if (ApmUtils.isBlank(mac)) {
                // A blank MAC is replaced by a random UUID string, so the stored MAC can differ on
                // every generation.
                mac = UUID.randomUUID().toString();//伪mac
            }
            String appkey = UedApplicaionData.appKey;
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));//时区转为+8
            String resultTime = dateFormat.format(new Date(currentTime));//utc时间转为本地时间
            String cSerialNo;
            // From API 9, the reflected Build.SERIAL is used unless it is blank or "unknown";
            // otherwise the Android ID is used. The pseudo seed's hash becomes the UUID's high 64
            // bits and the chosen string's hash the low 64 bits. Each hash is a sign-extended int,
            // so a hash of -1 gives ffffffff-ffff-ffff.
            if (getSdkVersion() >= 9) {
                if ((!ApmUtils.isBlank(DeviceInfo2.getSerial())) && (!"unknown".equalsIgnoreCase(DeviceInfo2.getSerial()))) {
                    cSerialNo = DeviceInfo2.getSerial();
                    UUID deviceUuid = new UUID(getPseudoDeviceSeed().hashCode(), cSerialNo.hashCode());
                    cSerialNo = deviceUuid.toString();
                } else {
                    cSerialNo = DeviceInfo2.getAndroidId(context);
                    UUID deviceUuid = new UUID(getPseudoDeviceSeed().hashCode(), cSerialNo.hashCode());
                    cSerialNo = deviceUuid.toString();
                }
            } else {
                cSerialNo = DeviceInfo2.getAndroidId(context);
                UUID deviceUuid = new UUID(getPseudoDeviceSeed().hashCode(), cSerialNo.hashCode());
                cSerialNo = deviceUuid.toString();
            }
            // Without dashes, the UUID is 32 hex characters.
            cSerialNo = cSerialNo.replaceAll("-", "");
            String hmacKey = ApmUtils.hmacSha1(cSerialNo, appkey);
            String apmid;
            DeviceIds user;
            if (ApmUtils.isBlank(hmacKey)) {
                LogUtil2.logDebug(TAG, "生成apmid失败");
                return null;
            } else {
                // apmid is the HMAC's first character, then the 32 characters, then its last
                // character, for 34 characters in all.
                String firstChar = String.valueOf(hmacKey.charAt(0));
                String lastChar = String.valueOf(hmacKey.charAt(hmacKey.length() - 1));
                apmid = firstChar + cSerialNo + lastChar;
                LogUtil2.logDebug("重新生成的apmid为：", apmid);
            }
            user = new DeviceIds();
            user.setApmid(apmid);
            // The user id holds the creation time formatted in GMT+8, while AppInfo2 stores the
            // raw milliseconds.
            user.setUserId(resultTime);
            user.setImei(imei);
            user.setMac(mac);
            // 保存来自初始化的数据
            AppInfo2.setApmid(apmid);
            AppInfo2.setCreateTime(currentTime);
            AppInfo2.setImei(imei);
            AppInfo2.setMac(mac);

            boolean isSuccess = SqliteDao.saveUser(context, user, db);
            if (isSuccess) {
                return user;
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, "generateApmUser:" + e.toString());
        }
        return null;
    }

    /**
     * 是否有该权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Any exception from the permission check counts as not granted.
        boolean hasPermission = false;
        try {
            int per = ContextCompat.checkSelfPermission(context, permission);
            if (per == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } catch (Exception localException) {
        }
        return hasPermission;
    }

    /**
     * Reads Build.SERIAL through reflection. Returns null when the field is missing or cannot be
     * read.
     */
    private static String getSerial() {
        String serial = null;
        try {
            Field field = Build.class.getField("SERIAL");
            serial = field.get(null).toString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return serial;
    }

    /**
     * Returns the MemTotal figure in kilobytes, or 0 if /proc/meminfo cannot be read.
     */
    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String line;
        String memTotal = "";
        long memKbytes = 0;
        try {
            FileReader fr = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("MemTotal")) {
                    //MemTotal:         765416 kB
                    memTotal = line.split(":")[1].trim();
                }
            }
            localBufferedReader.close();
            // Example: "765416 kB" splits on the space to give 765416.
            memKbytes = Long.parseLong(memTotal.split(" ")[0].trim());
        } catch (IOException e) {
        }
        return memKbytes;
    }
}
