package com.cn21.yj.app.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

/**
 * While started, measures the download speed once a second and sends it to the handler as
 * message 100 whose obj is the speed text (for example "12.5KB/s").
 */
public class NetworkChangeMonitor {

    public static final int MSG_SPEED = 100;
    static final long INTERVAL = 1000;

    private final Context context;
    private final Handler target;
    private final Handler timer = new Handler();
    private long lastBytes;
    private long lastTime;
    private boolean running;

    public NetworkChangeMonitor(Context context, Handler target) {
        this.context = context;
        this.target = target;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long bytes = TrafficStats.getTotalRxBytes();
            long now = System.currentTimeMillis();
            if (lastTime > 0 && now > lastTime && bytes >= lastBytes) {
                Message msg = target.obtainMessage(MSG_SPEED, formatSpeed((bytes - lastBytes) * 1000 / (now - lastTime)));
                target.sendMessage(msg);
            }
            lastBytes = bytes;
            lastTime = now;
            timer.postDelayed(this, INTERVAL);
        }
    };

    static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fMB/s", bytesPerSecond / 1024f / 1024f);
        }
        return String.format(java.util.Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastTime = 0;
        timer.post(tick);
    }

    public void stop() {
        running = false;
        timer.removeCallbacks(tick);
    }

    public void register() {
        start();
    }

    public void unregister() {
        stop();
    }
}
