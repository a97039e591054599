package com.cn21.base.util.common;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;

/**
 * Level gate for android.util.Log: a message is written only when mLevel is at or below the
 * method's threshold (d 2, i 3, w 4, e 5). setLogEnabled opens (2) or closes (6) the gate.
 * verboseEnabled is the debug mode: it lets v write, and write2File append to a log file on
 * external storage.
 */
public final class Logger2 {

    private static boolean verboseEnabled = false;
    /** 日志等级 **/
    private static int mLevel = 6;

    /** Log file names for write2File; all name the same file. */
    public static final String LOG_FILE = "ecloud_log.txt";
    public static final String LOG_FILE_NAME = LOG_FILE;
    public static final String DEFAULT_LOG_FILE = LOG_FILE;
    /** Log file of the cloud backup's HTTP exchanges (a write2File file name). */
    public static final String LOG_FILE_PATH = "ecloud_backup_log.txt";
    /** Log file of the contact backup and restore (a write2File file name). */
    public static final String wz = "ecloud_contact_log.txt";
    /** Markers the backup code appends to its log lines. */
    public static final String EXTRA_TAG = "[backup]";
    public static final String EXTRA_INFO = "[info]";
    /** The flag of a plain debug line (logWithFlag). */
    public static final int DEFAULT_FLAG = 0;

    public static void setLogEnabled(boolean enable) {
        mLevel = enable ? 2 : 6;
    }

    public static boolean isLogEnabled() {
        return mLevel < 6;
    }

    public static void setInDebugMode(boolean debugMode) {
        verboseEnabled = debugMode;
    }

    public static boolean isDebugMode() {
        return verboseEnabled;
    }

    public static boolean isFileLogEnabled() {
        return verboseEnabled;
    }

    public static int v(String tag, String msg) {
        if (verboseEnabled && mLevel <= 2) {
            return Log.v(tag, msg);
        }
        return 0;
    }

    public static int d(String tag, String msg) {
        if (mLevel <= 2) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        if (mLevel <= 5) {
            return Log.e(tag, msg);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (mLevel <= 3) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        if (mLevel <= 4) {
            return Log.w(tag, msg);
        }
        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (mLevel <= 2) {
            return Log.d(tag, msg, tr);
        }
        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (mLevel <= 4) {
            return Log.w(tag, msg, tr);
        }
        return 0;
    }

    public static int verbose(String tag, String msg) {
        return v(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return w(tag, msg);
    }

    public static int error(String tag, String msg) {
        return e(tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return i(tag, msg);
    }

    /**
     * Debug level; with args the message is a String.format pattern.
     */
    public static int log(String tag, String msg, Object... args) {
        if (mLevel > 2) {
            return 0;
        }
        return Log.d(tag, args != null && args.length > 0 ? String.format(msg, args) : msg);
    }

    public static void write2File(String tag, String msg) {
        write2File(tag, msg, LOG_FILE);
    }

    /**
     * Appends a time-stamped line to fileName in the external storage root, only in debug mode
     * and while the storage is mounted. Failures are only logged.
     */
    public static void write2File(String tag, String msg, String fileName) {
        if (!isFileLogEnabled()) {
            return;
        }
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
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

    /** Appends the line to the default log file (see write2File). */
    public static void write(String tag, String msg) {
        write2File(tag, msg);
    }

    private static String withExtras(String msg, Object... extras) {
        if (extras == null || extras.length == 0) {
            return msg;
        }
        StringBuilder sb = new StringBuilder(msg);
        for (Object extra : extras) {
            sb.append(' ').append(extra);
        }
        return sb.toString();
    }

    /** Debug level; the extras are appended to the message. */
    public static int logWithArgs(String tag, String msg, Object... extras) {
        return d(tag, withExtras(msg, extras));
    }

    public static int logWithExtra(String tag, String msg, Object extra) {
        return d(tag, withExtras(msg, extra));
    }

    /** Debug level for DEFAULT_FLAG, verbose for any other flag. */
    public static int logWithFlag(String tag, String msg, int flag) {
        return flag == DEFAULT_FLAG ? d(tag, msg) : v(tag, msg);
    }

    public static int logDebug(String tag, String msg, Object... extras) {
        return d(tag, withExtras(msg, extras));
    }

    /** Info level; the extras are appended to the message. */
    public static int logInfo(String tag, String msg, Object... extras) {
        return i(tag, withExtras(msg, extras));
    }

    /** Verbose level: detail only wanted while debugging. */
    public static int logDetail(String tag, String msg) {
        return v(tag, msg);
    }
}
