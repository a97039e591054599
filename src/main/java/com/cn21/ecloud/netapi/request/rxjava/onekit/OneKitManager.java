package com.cn21.ecloud.netapi.request.rxjava.onekit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.utils.Md5Utils;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Window state the H5 page containers share, and the packages of the H5 apps: a newer package is
 * downloaded in the background (the page is told with OneKitUpdateEvent) and put in place at the
 * next check.
 */
public class OneKitManager {

    private static final Set<String> downloading = new HashSet<String>();
    private static String versionInfo = "";

    /** Shows the activity full screen (status bar hidden) or gives the status bar back. */
    public static void setFullScreenMode(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** In landscape the page takes the whole screen. */
    public static void setLandscapeMode(Activity activity, boolean landscape) {
        setFullScreenMode(activity, landscape);
    }

    /** The version of the app package now shown. */
    public static void applyVersionInfo(Context context, String info) {
        versionInfo = info == null ? "" : info;
    }

    /** The container's version, as the pages read it from the user agent. */
    public static String getUaVersion(Context context) {
        return AppConstants.CLIENT_VERSION;
    }

    /** Counts one more use of the app. */
    public static void updateRefCount(Context context, String appId) {
        SharedPreferences p = OneKitConfigHelper.prefs(context);
        p.edit().putInt(appId + ".refCount", p.getInt(appId + ".refCount", 0) + 1).apply();
    }

    /** The version service sends its data Base64 encoded; data that is not is taken as it is. */
    public static String decodeData(String data) {
        try {
            String text = new String(Base64.decode(data, Base64.DEFAULT), "UTF-8").trim();
            if (text.startsWith("{")) {
                return text;
            }
        } catch (Exception e) {
            // not Base64
        }
        return data;
    }

    /** The query an error page of the app gets: which app and which address failed. */
    public static String buildErrorQuery(String appId, String url) {
        return "?appId=" + Uri.encode(appId) + "&url=" + Uri.encode(url == null ? "" : url);
    }

    /**
     * Puts a newer package of the app in place when one was downloaded before, else starts
     * downloading it. A downloaded package that proves bad is dropped and needRecheck asks for one
     * more check (which downloads it again).
     */
    public static OneKitResult checkUpdate(Context context, String appId, DataVersion version, DataConfig config,
            int versionType) {
        OneKitResult result = new OneKitResult();
        if (version == null || TextUtils.isEmpty(version.downloadUrl) || TextUtils.isEmpty(version.updatableVersion)) {
            return result;
        }
        SharedPreferences p = OneKitConfigHelper.prefs(context);
        if (version.updatableVersion.equals(p.getString(appId + ".version", null))
                && OneKitConfigHelper.hasLocalPackage(context, appId)) {
            return result;
        }
        File pending = pendingFile(appId);
        if (pending.isFile() && version.updatableVersion.equals(p.getString(appId + ".pendingVersion", null))) {
            File dir = new File(OneKitConfigHelper.getAppDir(appId, false));
            if (md5Matches(pending, version.packageMD5) && unzip(pending, dir)) {
                File packageFile = OneKitConfigHelper.packageFile(appId);
                packageFile.delete();
                pending.renameTo(packageFile);
                p.edit().putString(appId + ".md5", version.packageMD5)
                        .putString(appId + ".version", version.updatableVersion)
                        .remove(appId + ".pendingVersion").apply();
                result.resourceUpdated = true;
            } else {
                pending.delete();
                p.edit().remove(appId + ".pendingVersion").apply();
                result.needRecheck = true;
            }
            return result;
        }
        download(context.getApplicationContext(), appId, version);
        return result;
    }

    private static File pendingFile(String appId) {
        return new File(OneKitConfigHelper.rootDir(), appId + ".zip.new");
    }

    private static boolean md5Matches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        try {
            return md5.equalsIgnoreCase(new Md5Utils().getFileMD5String(file));
        } catch (Exception e) {
            return false;
        }
    }

    private static void download(final Context context, final String appId, final DataVersion version) {
        synchronized (downloading) {
            if (!downloading.add(appId)) {
                return;
            }
        }
        new Thread("onekit-" + appId) {
            @Override
            public void run() {
                File pending = pendingFile(appId);
                try {
                    pending.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(version.downloadUrl).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(pending);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    if (md5Matches(pending, version.packageMD5)) {
                        OneKitConfigHelper.prefs(context).edit()
                                .putString(appId + ".pendingVersion", version.updatableVersion).apply();
                        OneKitUpdateEvent event = new OneKitUpdateEvent();
                        event.appId = appId;
                        event.updatableVersion = version.updatableVersion;
                        event.versionType = version.versionType;
                        event.updateLog = version.updateLog;
                        EventBus.getDefault().post(event, "EVENT_BUS_TAG_ONEKIT_UPDATE_RES_SUCCESS");
                    } else {
                        pending.delete();
                    }
                } catch (Exception e) {
                    pending.delete();
                } finally {
                    synchronized (downloading) {
                        downloading.remove(appId);
                    }
                }
            }
        }.start();
    }

    /** Unpacks the package into the app's folder (replacing what was there); false if it is bad. */
    private static boolean unzip(File zip, File dir) {
        File tmp = new File(dir.getParentFile(), dir.getName() + ".tmp");
        deleteAll(tmp);
        ZipInputStream in = null;
        try {
            String root = tmp.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new java.io.FileInputStream(zip));
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(tmp, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
        if (!new File(tmp, OneKitConfigHelper.APP_INFO_FILE).isFile()) {
            deleteAll(tmp);
            return false;
        }
        deleteAll(dir);
        return tmp.renameTo(dir);
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
