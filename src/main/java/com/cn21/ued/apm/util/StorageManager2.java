/*
 * Lazy singleton that drives periodic checks. init calls getServiceData, which starts a
 * SocketProbeTask thread that reports to a TrafficReportListener. The handler tasks for its
 * callbacks either restart the timer with startTimer, or stop it with stopTimer and update
 * controlState. startTimer schedules TrafficTimerTask, which calls getServiceData again, so the
 * probe repeats while the timer lives. The context from the first getInstance call is kept for
 * later service and receiver calls.
 */
package com.cn21.ued.apm.util;

import android.content.Context;

import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;

public class StorageManager2 {
    public static boolean isOpen = true;
    public static StorageManager2 instance = null;
    /**
     * -1 until a handler task sets it; the tasks set 0 when taking over and 1 once the receiver is
     * registered.
     */
    public static int controlState = -1;
    /**
     * The first run comes 60 s after scheduling and then every 120 s; for example, startTimer at
     * t=0 probes at 60 s, 180 s and 300 s.
     */
    private static long delay = 60000;
    private static long period = 120000;
    Context context;
    private Timer timer = null;
    private TimerTask timerTask = null;

    private StorageManager2(Context context) {
        this.context = context;
    }

    /**
     * Returns the printed stack trace, or an empty string if closing the writer throws.
     */
    private String stackTraceToString(Throwable throwable) {
        String strPrintStackTrace = "";
        try {
            StringWriter writer = new StringWriter();
            PrintWriter print = new PrintWriter(writer, true);
            throwable.printStackTrace(print);
            print.flush();
            print.close();
            writer.flush();
            writer.close();
            strPrintStackTrace = writer.toString();
            return strPrintStackTrace;
        } catch (IOException e) {
            return strPrintStackTrace;
        }
    }

    public static StorageManager2 getInstance(Context context) {
        if (instance == null) {
            // Later calls return this instance and ignore their context argument.
            instance = new StorageManager2(context);
        }
        return instance;
    }

    /**
     * Cancelling the Timer discards its queued tasks, and both fields are nulled so startTimer
     * builds fresh ones.
     */
    public void stopTimer() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        } catch (Exception e) {
            LogUtil2.logError("ControlAppTraUtil", "流量采集 stop Timer出错");
        }
    }

    public void getServiceData() {
        try {
            AppStateProbe.checkOtherAppRunning(new TrafficReportListener(this));
        } catch (Exception e) {
            LogUtil2.logError("ControlAppTraUtil", "getServiceData出错");
        }
    }

    public void startTimer() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            // true makes the timer thread a daemon thread.
            this.timer = new Timer(true);
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
            // A TimerTask cannot be scheduled twice, so a new TrafficTimerTask is created on each
            // start.
            this.timerTask = new TrafficTimerTask(this);
            if (this.timer != null && this.timerTask != null) {
                this.timer.schedule(this.timerTask, delay, period);
            }
        } catch (Exception e) {
            LogUtil2.logError("ControlAppTraUtil", "------> startTimer 出错");
            LogUtil2.logError("ControlAppTraUtil", "------> " + e.getLocalizedMessage());
            LogUtil2.logError("ControlAppTraUtil", "------> " + e.getMessage());
            LogUtil2.logError("ControlAppTraUtil", "------> " + e.getCause());
            LogUtil2.logError("ControlAppTraUtil", "------> " + stackTraceToString(e));
        }
    }

    public void init() {
        getServiceData();
    }
}
