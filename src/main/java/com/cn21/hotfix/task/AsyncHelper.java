/*
 * Runs background work on a shared pool of three threads and posts callback results to the main
 * thread through a Handler, so subclasses can do network and storage work off the main thread.
 */
package com.cn21.hotfix.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncHelper {

    /**
     * This is static, so every instance and subclass shares the same three threads, and a fourth
     * queued task waits for a free one.
     */
    private static Executor executor = Executors.newFixedThreadPool(3);
    public Handler mainHandler;

    public AsyncHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static interface Callback2<T> {
        void onCallBack(T t);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public <T> void postCallback(final T t, final Callback2 callback) {

        Runnable r = new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallBack(t);
                }

            }
        };
        mainHandler.post(r);

    }

}
