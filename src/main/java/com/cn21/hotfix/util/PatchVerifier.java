package com.cn21.hotfix.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a downloaded patch file against the check value (MD5, hex) the server gave for it.
 */
public class PatchVerifier {

    public static boolean verify(Context context, File file, String md5) {
        if (file == null || !file.isFile() || md5 == null || md5.length() == 0) {
            return false;
        }
        String actual = fileMd5(file);
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }

    /** Lower-case hex MD5 of the file's content, or null when it cannot be read. */
    public static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil2.e(LogUtil2.TAG, "md5 failed: " + LogUtil2.getStackTrace(e));
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
