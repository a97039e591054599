package com.cn21.sdk.android.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;

/**
 * Debug log of the SDKs: writes to android.util.Log, and write2File appends to a text file on
 * external storage, only while debug mode is on.
 */
public final class DLog {

    private static final String LOG_FILE_NAME = "cn21_sdk_log.txt";

    private static boolean inDebugMode = false;

    public static void setInDebugMode(boolean debugMode) {
        inDebugMode = debugMode;
    }

    public static int v(String tag, String msg) {
        return inDebugMode ? Log.v(tag, msg) : 0;
    }

    public static int d(String tag, String msg) {
        return inDebugMode ? Log.d(tag, msg) : 0;
    }

    public static int i(String tag, String msg) {
        return inDebugMode ? Log.i(tag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        return inDebugMode ? Log.w(tag, msg) : 0;
    }

    public static void write2File(String tag, String msg) {
        if (!inDebugMode) {
            return;
        }
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE_NAME);
                BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
                bw.append(new Timestamp(System.currentTimeMillis()).toString())
                        .append("----").append(tag)
                        .append("----").append(msg)
                        .append("\n");
                bw.close();
            }
        } catch (Exception e) {
            Log.d(tag, e.toString());
        }
    }
}
