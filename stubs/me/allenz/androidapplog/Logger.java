package me.allenz.androidapplog;

import android.util.Log;

/**
 * Replacement for the Logger of android-app-log (me.allenz.androidapplog), a logging library
 * served by no registry (tried: Maven Central). Own code, written from how the app calls it:
 * each level takes a message that is a format with arguments (String.format) and may take a
 * Throwable in front, or takes any object (logged by its toString); everything is handed on to
 * android.util.Log under the logger's tag.
 */
public class Logger {

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void verbose(String format, Object... args) {
        println(Log.VERBOSE, null, format, args);
    }

    public void verbose(Object message) {
        println(Log.VERBOSE, null, String.valueOf(message));
    }

    public void verbose(Throwable t) {
        println(Log.VERBOSE, t, null);
    }

    public void verbose(Throwable t, String format, Object... args) {
        println(Log.VERBOSE, t, format, args);
    }

    public void debug(String format, Object... args) {
        println(Log.DEBUG, null, format, args);
    }

    public void debug(Object message) {
        println(Log.DEBUG, null, String.valueOf(message));
    }

    public void debug(Throwable t) {
        println(Log.DEBUG, t, null);
    }

    public void debug(Throwable t, String format, Object... args) {
        println(Log.DEBUG, t, format, args);
    }

    public void info(String format, Object... args) {
        println(Log.INFO, null, format, args);
    }

    public void info(Object message) {
        println(Log.INFO, null, String.valueOf(message));
    }

    public void info(Throwable t) {
        println(Log.INFO, t, null);
    }

    public void info(Throwable t, String format, Object... args) {
        println(Log.INFO, t, format, args);
    }

    public void warn(String format, Object... args) {
        println(Log.WARN, null, format, args);
    }

    public void warn(Object message) {
        println(Log.WARN, null, String.valueOf(message));
    }

    public void warn(Throwable t) {
        println(Log.WARN, t, null);
    }

    public void warn(Throwable t, String format, Object... args) {
        println(Log.WARN, t, format, args);
    }

    public void error(String format, Object... args) {
        println(Log.ERROR, null, format, args);
    }

    public void error(Object message) {
        println(Log.ERROR, null, String.valueOf(message));
    }

    public void error(Throwable t) {
        println(Log.ERROR, t, null);
    }

    public void error(Throwable t, String format, Object... args) {
        println(Log.ERROR, t, format, args);
    }

    private void println(int priority, Throwable t, String format, Object... args) {
        String message = format(format, args);
        if (t != null) {
            message = (message == null ? "" : message + "\n") + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, message == null ? "null" : message);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
