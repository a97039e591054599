package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Where the login pages' resource packages live (files/eAccount/zip/VERSION.zip, unpacked to
 * files/eAccount/h5/VERSION/) and how they are checked and unpacked.
 */
public class ResourceFileUtils {

    /** At most one update check a day. */
    private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    public static File getZipFile(Context context, String versionCode) {
        File dir = new File(context.getFilesDir(), "eAccount/zip");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, versionCode + ".zip");
    }

    public static String getUnzipPath(Context context, String versionCode) {
        return context.getFilesDir().getPath() + "/eAccount/h5/" + versionCode + "/";
    }

    public static boolean verifyFileMd5(String md5, File file) {
        return !TextUtils.isEmpty(md5) && file != null && file.isFile() && md5.equalsIgnoreCase(FileUtils.md5(file));
    }

    /** Whether the folder still has the content whose check text was stored. */
    public static boolean verifyDirectory(String expectedMd5String, String dir) {
        return !TextUtils.isEmpty(expectedMd5String) && expectedMd5String.equals(FileUtils.buildMd5String(new File(dir)));
    }

    /** Whether a day has passed since the last update check ("key_update_api_time"). */
    public static boolean shouldCheckUpdate(Context context) {
        long last = DefaultShared.getLong(context, "key_update_api_time", 0L);
        return System.currentTimeMillis() - last >= CHECK_INTERVAL;
    }

    /** Unpacks the zip into dir; entries that would land outside dir are refused. */
    public static boolean unzip(File zip, String dir) {
        ZipFile zipFile = null;
        try {
            File target = new File(dir);
            String root = target.getCanonicalPath() + File.separator;
            zipFile = new ZipFile(zip);
            for (Enumeration<? extends ZipEntry> en = zipFile.entries(); en.hasMoreElements(); ) {
                ZipEntry entry = en.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!out.exists() && !out.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    return false;
                }
                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    fos.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
