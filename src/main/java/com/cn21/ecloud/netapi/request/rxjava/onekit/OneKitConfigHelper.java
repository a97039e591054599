package com.cn21.ecloud.netapi.request.rxjava.onekit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.SessionHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

/**
 * Configuration of the H5 apps (one-kit). An app runs from its package: one built into the
 * client's assets (onekit/APP_ID) or one downloaded into the files folder (onekit/APP_ID), the
 * downloaded one winning. A package holds app.json (id, name, description, version, versionType,
 * entry page, pages by name, menu, finishOnClose, initial title bar). The server's configuration
 * of an app (DataConfig: entry address, secure domains, further settings as JSON) is kept per app,
 * as are the verify code (MD5) of the downloaded package and its version.
 */
public class OneKitConfigHelper {

    static final String APP_INFO_FILE = "app.json";
    private static final String ROOT = "onekit";
    private static final String PREFS = "onekit";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static File rootDir() {
        return new File(ApplicationEx.app.getFilesDir(), ROOT);
    }

    /** The downloaded package (the zip) the app's folder was unpacked from. */
    static File packageFile(String appId) {
        return new File(rootDir(), appId + ".zip");
    }

    /** The properties sent with an H5 app's events: which app it is. */
    public static Map<String, String> getReportParams(String appId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        return params;
    }

    /** The folder of the app's package: an asset path when built in, else a path in the files folder. */
    public static String getAppDir(String appId, boolean builtIn) {
        return builtIn ? ROOT + "/" + appId : new File(rootDir(), appId).getAbsolutePath();
    }

    public static String getUrlPrefix(String appId, boolean builtIn) {
        return builtIn ? "file:///android_asset/" + getAppDir(appId, true) + "/" : "file://" + getAppDir(appId, false) + "/";
    }

    /** Where the app keeps the pictures it saves; outside the package, so an update keeps them. */
    public static String getImageDir(String appId) {
        return new File(rootDir(), "images/" + appId).getAbsolutePath() + "/";
    }

    /** app.json of the package in the given folder (an asset path unless it starts with "/"); null if none. */
    public static JSONObject readAppInfo(Context context, String appDir, String appId) {
        InputStream in = null;
        try {
            String path = appDir + "/" + APP_INFO_FILE;
            in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
    }

    /** app.json of the package in use: the downloaded one, else the built-in one. */
    private static JSONObject usedAppInfo(Context context, String appId) {
        if (hasLocalPackage(context, appId)) {
            return readAppInfo(context, getAppDir(appId, false), appId);
        }
        return readAppInfo(context, getAppDir(appId, true), appId);
    }

    private static String usedPrefix(Context context, String appId, boolean builtIn) {
        if (hasLocalPackage(context, appId)) {
            return getUrlPrefix(appId, false);
        }
        return builtIn ? getUrlPrefix(appId, true) : null;
    }

    public static boolean hasLocalPackage(Context context, String appId) {
        return new File(getAppDir(appId, false), APP_INFO_FILE).isFile();
    }

    public static boolean hasVerifyCode(Context context, String appId) {
        return !TextUtils.isEmpty(prefs(context).getString(appId + ".md5", null));
    }

    /** The downloaded package is still the one its verify code (MD5) was taken of. */
    public static boolean verifyLocalPackage(Context context, String appId) {
        String md5 = prefs(context).getString(appId + ".md5", null);
        File file = packageFile(appId);
        if (TextUtils.isEmpty(md5) || !file.isFile()) {
            return false;
        }
        try {
            return md5.equalsIgnoreCase(new com.cn21.ecloud.utils.Md5Utils().getFileMD5String(file));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean verifyAssetPackage(Context context, String appId) {
        return readAppInfo(context, getAppDir(appId, true), appId) != null;
    }

    public static String readDataConfig(Context context, String appId) {
        return prefs(context).getString(appId + ".data", null);
    }

    public static void saveDataConfig(Context context, String appId, String data) {
        prefs(context).edit().putString(appId + ".data", data).apply();
    }

    /** The configuration part of the server's data; null when there is no readable data. */
    public static DataConfig parseDataConfig(String data) {
        JSONObject o = parse(data);
        if (o == null) {
            return null;
        }
        DataConfig config = new DataConfig();
        config.fallbackUrl = o.optString("fallbackUrl", null);
        config.json = o.optString("json", null);
        config.secureDomains = o.optJSONArray("secureDomains");
        config.serviceStatus = o.optInt("serviceStatus");
        return config;
    }

    /** The version part of the server's data; null when there is no readable data. */
    public static DataVersion parseDataVersion(String data) {
        JSONObject o = parse(data);
        if (o == null) {
            return null;
        }
        DataVersion version = new DataVersion();
        version.downloadUrl = o.optString("downloadUrl", null);
        version.packageMD5 = o.optString("packageMD5", null);
        version.updatableVersion = o.optString("updatableVersion", null);
        version.updateLog = o.optString("updateLog", null);
        version.versionType = o.optInt("versionType");
        return version;
    }

    private static JSONObject parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getEntryUrl(DataConfig config) {
        return config == null ? null : config.fallbackUrl;
    }

    public static String getEntryUrlWithParams(String commonParams, DataConfig config) {
        return appendQuery(getEntryUrl(config), commonParams);
    }

    /** The parameters every app page gets: client type, client version and channel. */
    public static String getCommonParams(Context context) {
        return "clientType=" + Uri.encode(AppConstants.clientType) + "&version=" + Uri.encode(AppConstants.CLIENT_VERSION)
                + "&channel=" + Uri.encode(AppKeyProvider.getChannel(context));
    }

    private static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * The address the app opens on: a page of its package (the inside page asked for, else the
     * package's entry page), or, without a package, the entry address of its configuration.
     */
    public static String buildLoadUrl(Context context, String appId, String dataConfig, int versionType,
            String commonParams, String insiderPage, boolean builtIn) {
        String url;
        String prefix = usedPrefix(context, appId, builtIn);
        if (!TextUtils.isEmpty(insiderPage) && insiderPage.startsWith("http")) {
            url = insiderPage;
        } else if (prefix != null) {
            String page = insiderPage;
            if (TextUtils.isEmpty(page)) {
                JSONObject info = usedAppInfo(context, appId);
                page = info != null ? info.optString("entry", "index.html") : "index.html";
            }
            url = prefix + (page.startsWith("/") ? page.substring(1) : page);
        } else {
            url = getEntryUrl(parseDataConfig(dataConfig));
        }
        return appendQuery(url, commonParams);
    }

    /** The version of the package in use ("" when there is none). */
    public static String getVersionInfo(Context context, String appId) {
        JSONObject info = usedAppInfo(context, appId);
        return info == null ? "" : info.optString("version", "");
    }

    public static void updateVersionType(Context context, String appId, int versionType) {
        prefs(context).edit().putInt(appId + ".versionType", versionType).apply();
    }

    /** The hosts of the app's secure domains (its configuration). */
    public static HashSet<String> getHostWhiteList(Context context, String appId) {
        HashSet<String> hosts = new HashSet<String>();
        DataConfig config = parseDataConfig(readDataConfig(context, appId));
        if (config != null && config.secureDomains != null) {
            for (int i = 0; i < config.secureDomains.length(); i++) {
                String domain = config.secureDomains.optString(i, null);
                if (!TextUtils.isEmpty(domain)) {
                    String host = Uri.parse(domain).getHost();
                    hosts.add(host != null ? host : domain);
                }
            }
        }
        return hosts;
    }

    public static boolean isLegalHost(Context context, String appId, String url) {
        return hostIn(url, getHostWhiteList(context, appId));
    }

    /** Addresses the web view makes itself (a blank page, scripts, inline data). */
    public static boolean isInWebViewWhiteList(Context context, String url) {
        return url != null && (url.startsWith("about:") || url.startsWith("javascript:") || url.startsWith("data:"));
    }

    /** A host that is a secure domain of any H5 app known to the client. */
    public static boolean isInAppWhiteList(Context context, String url) {
        HashSet<String> hosts = new HashSet<String>();
        for (String key : prefs(context).getAll().keySet()) {
            if (key.endsWith(".data")) {
                hosts.addAll(getHostWhiteList(context, key.substring(0, key.length() - ".data".length())));
            }
        }
        return hostIn(url, hosts);
    }

    private static boolean hostIn(String url, HashSet<String> hosts) {
        if (url == null || hosts.isEmpty()) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String h : hosts) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }

    /** The address of one of the package's pages by name (commonError, pageNotFound, ...); null if none. */
    public static String getPageUrl(Context context, String appId, String name) {
        JSONObject info = usedAppInfo(context, appId);
        String prefix = usedPrefix(context, appId, OneKitCheck.hasBuiltInRes(appId));
        JSONObject pages = info != null ? info.optJSONObject("pages") : null;
        String page = pages != null ? pages.optString(name, null) : null;
        if (TextUtils.isEmpty(page) || prefix == null) {
            return null;
        }
        return page.startsWith("http") ? page : prefix + (page.startsWith("/") ? page.substring(1) : page);
    }

    /** The items of the app's menu (from its package; none when it gives none). */
    public static JSONArray getMenuItems(Context context, String appId, String url, boolean builtIn) {
        JSONObject info = usedAppInfo(context, appId);
        JSONArray menu = info != null ? info.optJSONArray("menu") : null;
        return menu != null ? menu : new JSONArray();
    }

    /** The use of apps is counted only for a signed-in user. */
    public static boolean isRefCountEnabled(Context context) {
        return SessionHolder.getInstance().getSession() != null;
    }

    public static boolean isFinishOnClose(String appId) {
        JSONObject info = usedAppInfo(ApplicationEx.app, appId);
        return info != null && info.optBoolean("finishOnClose", false);
    }

    public static void saveOpenTime(String appId, long time) {
        prefs(ApplicationEx.app).edit().putLong(appId + ".openTime", time).apply();
    }

    /** The title bar the app starts with (textColor, backgroundColor, titleText, showHistoryBack). */
    public static JSONObject readInitialInfo(Context context, String appId, boolean builtIn) {
        JSONObject info = usedAppInfo(context, appId);
        return info != null ? info.optJSONObject("initial") : null;
    }

    /** Whether the address is a page of the app's package. */
    public static boolean isCurrentAppUrl(String loadUrl, String appId, int versionType) {
        return loadUrl != null && (loadUrl.startsWith(getUrlPrefix(appId, true)) || loadUrl.startsWith(getUrlPrefix(appId, false)));
    }

    /** An address the configuration sends the app to instead of its pages (redirectUrl of its JSON settings). */
    public static String getRedirectUrl(Context context, String appId) {
        DataConfig config = parseDataConfig(readDataConfig(context, appId));
        JSONObject settings = config != null ? parse(config.json) : null;
        return settings != null ? settings.optString("redirectUrl", null) : null;
    }

    /** Makes the key this client installation is known by to the app's version service, once. */
    public static void prepareClientKey(Context context, String appId) {
        SharedPreferences p = prefs(context);
        if (TextUtils.isEmpty(p.getString(appId + ".clientKey", null))) {
            p.edit().putString(appId + ".clientKey", UUID.randomUUID().toString()).apply();
        }
    }

    public static String getClientKey(Context context, String appId) {
        return prefs(context).getString(appId + ".clientKey", "");
    }
}
