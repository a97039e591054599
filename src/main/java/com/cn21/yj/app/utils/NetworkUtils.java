package com.cn21.yj.app.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.cloud.model.CommonLogBean;
import com.cn21.yj.cloud.model.InterfaceLogBean;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the module: the phone's network, the signed-in user, names typed by the user, texts
 * with highlighted parts, and the key material of encrypted video.
 */
public class NetworkUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The colour of the highlighted parts of a text. */
    public static final int HIGHLIGHT_COLOR = Color.rgb(0xFF, 0x88, 0x00);
    /** Letters, digits, Chinese characters, blanks and - _ . ( ) are allowed in a name. */
    private static final Pattern SPECIAL = Pattern.compile("[^\\w\\u4e00-\\u9fa5\\s\\-.()（）]");
    public static final int MAX_NAME_LENGTH = 20;
    /** The host app of the cloud drive. */
    static final String CLOUD_DISK_PACKAGE = "com.cn21.ecloud";

    private static final List<String> storedKeys = new ArrayList<>();

    // ---- network -------------------------------------------------------------------------

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...; -1 without a connection.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * The name of the Wi-Fi the phone is joined to, without quotes; "" when there is none.
     */
    public static String getWifiSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return "";
        }
        WifiInfo info = manager.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getConnectedWifiSsid(Context context) {
        return getWifiSsid(context);
    }

    /**
     * Wi-Fi names can only be read while the location service is on.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isLocationEnabled(Context context) {
        return isLocationServiceEnabled(context);
    }

    // ---- user -------------------------------------------------------------------------------

    public static String getPhoneNumber() {
        return AppConfig.userPhone == null ? "" : AppConfig.userPhone;
    }

    public static String getAccount() {
        return getPhoneNumber();
    }

    public static String getLocalId() {
        return getPhoneNumber();
    }

    /**
     * The sharer's phone number with the middle four digits hidden.
     */
    public static String getShareFromName(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * An id of this installation, made once and kept.
     */
    public static synchronized String getClientId() {
        Context context = AppInitializer.getContext();
        if (context == null) {
            return UUID.randomUUID().toString();
        }
        String id = PreferenceUtils.getString(context, "client_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceUtils.put(context, "client_id", id);
        }
        return id;
    }

    // ---- names --------------------------------------------------------------------------------

    /**
     * The characters of the text that a name may not hold, each once, in order; "" when none.
     */
    public static String getSpecialChars(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder found = new StringBuilder();
        Matcher matcher = SPECIAL.matcher(text);
        while (matcher.find()) {
            String c = matcher.group();
            if (found.indexOf(c) < 0) {
                found.append(c);
            }
        }
        return found.toString();
    }

    public static String getSpecialCharacters(String text) {
        return getSpecialChars(text);
    }

    /**
     * A name is not blank and holds no line breaks.
     */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.trim().length() > 0
                && name.indexOf('\n') < 0 && name.indexOf('\r') < 0;
    }

    /**
     * What is wrong with a device name, or null when it may be used.
     */
    public static String checkDeviceName(String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            return "名称不能为空";
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return "名称不能超过" + MAX_NAME_LENGTH + "个字";
        }
        if (!isValidName(name)) {
            return "名称不合法";
        }
        String special = getSpecialChars(name);
        if (!special.isEmpty()) {
            return "名称不能包含特殊字符" + special;
        }
        return null;
    }

    // ---- texts -------------------------------------------------------------------------------

    /**
     * The text with every occurrence of each part in the highlight colour.
     */
    public static SpannableString highlight(String text, String... parts) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return result;
        }
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int from = 0;
            int index;
            while ((index = text.indexOf(part, from)) >= 0) {
                result.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + part.length();
            }
        }
        return result;
    }

    public static SpannableString highlightText(String text, String part) {
        return highlight(text, part);
    }

    public static SpannableString buildHighlightText(String text, String part) {
        return highlight(text, part);
    }

    public static SpannableString buildSpannable(String text, String part) {
        return highlight(text, part);
    }

    /**
     * A guide text from the server, which may hold simple HTML (line breaks, bold, colours).
     */
    public static Spanned formatText(String text) {
        return Html.fromHtml(text == null ? "" : text.replace("\n", "<br/>"));
    }

    /**
     * A byte count as "12.3MB", "456KB" or "789B".
     */
    public static String formatSize(long size) {
        if (size >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fGB", size / 1024f / 1024f / 1024f);
        }
        if (size >= 1024L * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        }
        if (size >= 1024) {
            return String.format(Locale.US, "%dKB", size / 1024);
        }
        return size + "B";
    }

    /**
     * Adds a line to the message of a log record.
     */
    public static void appendLog(CommonLogBean bean, String line) {
        if (bean == null || line == null) {
            return;
        }
        bean.msg = TextUtils.isEmpty(bean.msg) ? line : bean.msg + "\n" + line;
    }

    // ---- request logs ------------------------------------------------------------------------

    /**
     * Starts the log record of a request: its id, the time, the user and the client.
     */
    public static void recordStart(InterfaceLogBean bean, Context context, String requestId) {
        bean.ri = requestId;
        bean.t = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss.SSS", Locale.CHINA).format(new java.util.Date());
        bean.ph = getPhoneNumber();
        bean.ep = getClientId();
    }

    /**
     * Ends the record of an answered request (the answer's code when it has one, else the
     * transport's) and sends it to the host's log.
     */
    public static void recordEnd(InterfaceLogBean bean, Context context, int code, BaseEntity entity,
                                 long startTime, String name) {
        bean.td = System.currentTimeMillis() - startTime;
        bean.rt = entity != null ? entity.code : code;
        bean.msg = name + (entity != null && entity.msg != null ? ":" + entity.msg : "");
        EventTracker.uploadLog(context, new Gson().toJson(bean));
    }

    /**
     * Ends the record of a failed request and sends it to the host's log.
     */
    public static void recordError(InterfaceLogBean bean, Context context, Exception e, long startTime,
                                   String name) {
        bean.td = System.currentTimeMillis() - startTime;
        bean.rt = Status.getErrorCode(e);
        bean.msg = name + ":" + e.getMessage();
        EventTracker.uploadLog(context, new Gson().toJson(bean));
    }

    // ---- screen ------------------------------------------------------------------------------

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setStatusBarBackground(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * The battery picture for a level in percent: low up to 20, half up to 60, else full.
     */
    public static void showBatteryLevel(ImageView view, int level) {
        if (view == null) {
            return;
        }
        int res;
        if (level <= 20) {
            res = R.drawable.yj_battery_low;
        } else if (level <= 60) {
            res = R.drawable.yj_battery_half;
        } else {
            res = R.drawable.yj_battery_full;
        }
        view.setImageResource(res);
    }

    // ---- host app and downloads -------------------------------------------------------------

    /**
     * True when the module runs inside the cloud drive app.
     */
    public static boolean isCloudDiskHost(Context context) {
        return CLOUD_DISK_PACKAGE.equals(context.getPackageName());
    }

    /**
     * Opens the cloud drive app; false when it is not installed.
     */
    public static boolean openCloudDisk(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(CLOUD_DISK_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static File downloadFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    public static boolean isVideoDownloaded(String name) {
        return !TextUtils.isEmpty(name) && downloadFile(name).exists();
    }

    /**
     * Hands a video download to the system's download manager; the address is the task id the
     * server gave.
     */
    public static long startDownload(Context context, String url, String name) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        return manager.enqueue(request);
    }

    // ---- key material ------------------------------------------------------------------------

    /**
     * A part of the key material the host gave at init: 0 the app key, 1 the app secret.
     */
    public static String getKeyPart(int index) {
        String part = index == 0 ? AppConfig.appKey : AppConfig.appSecret;
        return part == null ? "" : part;
    }

    public static String getPrefix(int index) {
        return getKeyPart(index);
    }

    /**
     * Keeps key material for the player of the current video.
     */
    public static synchronized void store(String keyMaterial) {
        storedKeys.add(keyMaterial);
    }

    public static synchronized List<String> getStoredKeys() {
        return new ArrayList<>(storedKeys);
    }

    /**
     * The MD5 of the text as 32 lower case hex digits.
     */
    public static String digest(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest((text == null ? "" : text).getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeValue(String text) {
        return digest(text);
    }

    /**
     * A hex text as the numbers of its bytes (0..255); a text that is no hex gives an empty array.
     */
    public static short[] decodeValue(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new short[0];
        }
        short[] result = new short[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return new short[0];
            }
            result[i] = (short) (high * 16 + low);
        }
        return result;
    }

    /**
     * A hex text as its bytes; a text that is no hex gives an empty array.
     */
    public static byte[] toBytes(String hex) {
        short[] values = decodeValue(hex);
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /**
     * The text in Base64, as kept in the preferences; "" for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }
}
