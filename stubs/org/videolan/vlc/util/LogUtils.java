/*
 * Replacement for LogUtils of the VLC player app, which no registry serves: hands on to
 * android.util.Log.
 */
package org.videolan.vlc.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
