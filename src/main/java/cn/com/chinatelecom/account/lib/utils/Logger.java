/*
 * Provides static logging calls in which v, d, i, w and e, and the debug, info, warn and error
 * wrappers that forward to them, write nothing and return -1, while logSD appends timestamped
 * lines to a text file. Every logSD overload leads into the four-argument form. That form turns a
 * Throwable into text through throwableToString, finds the target file through getLogFile, and
 * appends through logSDFile. Errors from file lookup, creation and writing are caught inside the
 * class, so logSD does not throw to its callers.
 */
package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.com.chinatelecom.account.lib.Auth;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具：v/d/i/w/e 不输出日志，logSD 将日志写入文件<br/>
 */
public class Logger {
    /**
     * Suffix added to Auth.sdkNameStr to form the file name when the caller gives none.
     */
    private static final String LOG_FILE = "_LOG.txt";

    /** 在主线程显示Toast信息*/
    public static void showToast(Context context, CharSequence text) {
        // The Handler is bound to the main looper, so callers on any thread can request a toast
        // and it runs later on the main thread.
        new Handler(context.getMainLooper()).post(new ToastRunnable(context, text));
    }

    /**
     * Each level method ignores its arguments and returns -1, so nothing reaches the system log.
     */
    public static int v(String tag, String msg) {
        return -1;
    }
    public static int v(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int d(String tag, String msg) {
        return -1;
    }
    public static int d(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int i(String tag, String msg) {
        return -1;
    }
    public static int i(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int w(String tag, String msg) {
        return -1;
    }
    public static int w(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int e(String tag, String msg) {
        return -1;
    }
    public static int e(String tag, String msg, Throwable tr) {
        return -1;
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

    /** log信息写入到默认文件 */
    public static void logSD(String tag, String msgStr) {
        // A null path and a null file name select the default name on external storage, as
        // resolved in getLogFile.
        logSD(tag, msgStr, null, null);
    }
    public static void logSD(String tag, Throwable tr) {
        logSD(tag, throwableToString(tr), null, null);
    }
    public static void logSD(String tag, String msgStr, String fileName) {
        logSD(tag, msgStr, null, fileName);
    }
    public static void logSD(String tag, Throwable tr, String fileName) {
        logSD(tag, throwableToString(tr), null, fileName);
    }
    public static void logSD(String tag, Throwable tr, String saveSDPath, String fileName) {
        logSD(tag, throwableToString(tr), saveSDPath, fileName);
    }

    /**
     * log信息写入到文件，默认格式每次换行
     * @param tag
     * @param msgStr
     * @param saveSDPath
     * @param fileName
     */
    public static void logSD(String tag, String msgStr, String saveSDPath, String fileName) {
        // Null or empty messages are dropped before any file is touched. This also covers a
        // Throwable whose conversion returned null.
        if (!TextUtils.isEmpty(msgStr)) {
            File logFile = getLogFile(saveSDPath, fileName);
            // getLogFile returns null when no path was given and external storage is not mounted,
            // and the message is then skipped.
            if (logFile != null) {
                try {
                    logSDFile(tag, msgStr, logFile);
                } catch (IOException e) {
                    Logger.w("Logger", "logSD IOException", e);
                } catch (Exception e) {
                    Logger.w("Logger", "logSD IOException", e);
                }
            }
        }
    }

    /**
     * The stream is opened in append mode, so each call adds this single line to the end of the
     * file.
     */
    public static void logSDFile(String tag, String msgStr, File logFile) throws IOException {
        // Both streams are declared outside the try so the finally block can close them if writing
        // fails partway.
        FileOutputStream fos	= null;
        OutputStreamWriter osw	= null;
        try {
            fos	= new FileOutputStream(logFile, true);
            osw	= new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bw	= new BufferedWriter(osw);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");

            // Each entry has the form "==<timestamp> TAG==>>message" followed by a newline. A null
            // or empty tag is written as an empty string.
            bw.append("==").append(sdf.format(new Date(System.currentTimeMillis()))).append(" ").append(TextUtils.isEmpty(tag) ? "" : tag).append("==>>").append(msgStr).append("\n");

            // Closing the BufferedWriter flushes it and closes the streams it wraps, so the later
            // close calls have no effect. They still release the streams when append throws first.
            bw.close();
        } finally {
            if (osw != null) {
                osw.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /** 获取Log文件*/
    private static File getLogFile(String saveSDPath, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = Auth.sdkNameStr + LOG_FILE;		//默认样式
        }

        File logFile = null;

        try {
            if (TextUtils.isEmpty(saveSDPath)) {
                String state = Environment.getExternalStorageState();

                // Without a caller path the file goes in the external storage root, but only while
                // its state is MEDIA_MOUNTED. Otherwise logFile stays null.
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    logFile = new File(Environment.getExternalStorageDirectory(), fileName);
                }
            } else {
                // The caller's directory is used as given. If createNewFile then throws, the error
                // is caught and this non-null File is still returned, so the write fails later
                // inside logSD's catch.
                logFile	= new File(saveSDPath, fileName);
            }

            // The file is created only when it is absent, which keeps earlier entries for
            // logSDFile to append to.
            if (logFile != null && !logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (Exception e) {
            Log.e("Logger", "getLogFile Exception ", e);
            e.printStackTrace();
        }

        return logFile;
    }

    /**
     * Returns null if printing fails, for example when tr is null, and logSD then skips the entry.
     */
    private static String throwableToString(Throwable tr) {
        StringWriter sw	= new StringWriter();
        String tostr = null;
        try {
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            // After the top-level trace, each cause reached through getCause is printed in turn
            // until the chain ends at null.
            Throwable nextThrowable	= tr.getCause();
            while (nextThrowable != null) {
                nextThrowable.printStackTrace(pw);
                nextThrowable	= nextThrowable.getCause();
            }

            tostr = sw.toString();

            pw.close();
        } catch (Exception e) {
            Log.e("Logger", "throwableToStrinng Exception ", e);
            e.printStackTrace();
        }
        return tostr;
    }


}
