package com.cn21.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main (UI) thread.
 */
public final class MainThreadExecutor {

    private static volatile MainThreadExecutor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static MainThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (instance == null) {
                    instance = new MainThreadExecutor();
                }
            }
        }
        return instance;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
