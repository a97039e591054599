package com.cn21.ecloud.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the background work of the signed-in session; shutdown (on logout) stops it, and the next
 * use starts afresh.
 */
public class TaskManager {
    private static TaskManager sInstance;
    private ExecutorService executor;

    public static synchronized TaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskManager();
        }
        return sInstance;
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    public synchronized void execute(Runnable task) {
        getExecutor().execute(task);
    }

    /** Stops what is queued or running. */
    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
