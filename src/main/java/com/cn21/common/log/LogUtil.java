package com.cn21.common.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;

/**
 * Thin wrapper over android.util.Log; write2File also appends the line to a log file on external
 * storage.
 */
public final class LogUtil {

    /** File name used by write2File when no file is given. */
    public static final String DEFAULT_LOG_FILE = "ecloud_log.txt";

    private LogUtil() {
    }

    public static int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static void write2File(String tag, String msg) {
        write2File(tag, msg, DEFAULT_LOG_FILE);
    }

    /**
     * Logs the message and appends it, with time, process and thread, to the named file in the
     * external storage root. Nothing is written when that storage is not mounted.
     */
    public static void write2File(String tag, String msg, String fileName) {
        Log.i(tag, msg);
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return;
            }
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            try {
                bw.append(new Timestamp(System.currentTimeMillis()).toString())
                        .append("----").append(tag)
                        .append("----").append("Process(" + android.os.Process.myPid() + ")")
                        .append("----").append("Thread(" + Thread.currentThread().getName() + ")")
                        .append("----").append(msg)
                        .append("\n");
            } finally {
                bw.close();
            }
        } catch (Exception e) {
            Log.w("LogUtil", "write2File failed: " + e);
        }
    }
}
