package com.cn21.yj.app.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Operation statistics: an event code (such as "EH00003", a live view opened) with the device it
 * concerns, sent as a log record to the host. Between init and release the records are sent from
 * a worker thread; otherwise at once.
 */
public class StatEventUtils {

    private static ExecutorService executor;

    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void release() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    static String buildRecord(String eventCode, String deviceCode, long time) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", eventCode);
            record.put("deviceCode", deviceCode == null ? "" : deviceCode);
            record.put("time", time);
        } catch (JSONException e) {
            // not thrown for these values
        }
        return record.toString();
    }

    public static void report(String eventCode, String deviceCode) {
        final String record = buildRecord(eventCode, deviceCode, System.currentTimeMillis());
        Runnable send = new Runnable() {
            @Override
            public void run() {
                EventTracker.uploadLog(AppInitializer.getContext(), record);
            }
        };
        synchronized (StatEventUtils.class) {
            if (executor != null) {
                executor.execute(send);
                return;
            }
        }
        send.run();
    }

    /**
     * An event that concerns no particular device.
     */
    public static void report(String eventCode) {
        report(eventCode, "");
    }

    public static void trackEvent(String eventCode, String deviceCode) {
        report(eventCode, deviceCode);
    }
}
