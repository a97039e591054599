/*
 * Gives subclasses a shared pool of three background threads for fire-and-forget tasks, plus a
 * handler bound to the main looper.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步任务协调器（后台线程池与主线程 Handler）
 */
public class BackgroundTaskRunner {
    /**
     * Static, so every subclass and caller shares the same three threads, and extra tasks wait in
     * the pool's queue.
     */
    private static Executor executor = Executors.newFixedThreadPool(3);
    public Handler  mainHandler = new Handler(Looper.getMainLooper()); //用于处理回调上主线程的任务

    public static  void execute(Runnable task){
        executor.execute(task);
    }
}
