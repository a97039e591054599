package com.cn21.yj.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Shows an uncaught crash of the app on the crash screen (YJCrashActivity) with its log, instead of
 * the system's dialog.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    static final String EXTRA_LOG = "yj_crash_log";

    private final Context appContext;

    private CrashHandler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Installs the handler. Called from the crash screen itself, it also closes that screen.
     */
    public static void init(Context context) {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        }
        if (context instanceof YJCrashActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The crash log the crash screen was started with; "" when there is none.
     */
    public static String getCrashLog(Context context, Intent intent) {
        String log = intent == null ? null : intent.getStringExtra(EXTRA_LOG);
        return log == null ? "" : log;
    }

    static String buildLog(Throwable e) {
        StringWriter writer = new StringWriter();
        writer.append("Android ").append(Build.VERSION.RELEASE).append(", ")
                .append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Intent intent = new Intent(appContext, YJCrashActivity.class);
        intent.putExtra(EXTRA_LOG, buildLog(e));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
