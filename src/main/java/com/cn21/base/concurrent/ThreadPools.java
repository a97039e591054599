/*
 * Builds thread pools whose threads are named from a caller-given prefix plus "-pool-%d", so the
 * prefix "upload" yields threads upload-pool-0, upload-pool-1 and so on. Each of the four builders
 * constructs a new executor on every call, and the remaining methods only delegate to them, so two
 * calls with the same name give two independent pools. The caller owns each returned executor and
 * has to shut it down, because core threads do not time out.
 */
package com.cn21.base.concurrent;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    public static ExecutorService newSingleThreadPool(String name) {
        // The prefix becomes part of a String.format pattern, so a % inside the name is read as a
        // format directive rather than as text.
        ThreadFactory tf = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
        // One core and maximum thread with an unbounded queue: tasks run one at a time in
        // submission order and are never rejected for capacity, and the zero keep-alive has no
        // effect because the core thread does not time out.
        return new ThreadPoolExecutor(1, 1,
                                0L, TimeUnit.MILLISECONDS,
                                new LinkedBlockingQueue<Runnable>(), tf);
    }

    public static ExecutorService newCachedThreadPool(String name) {
        ThreadFactory tf = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
        // No core threads, no real maximum and a SynchronousQueue that holds nothing: each submit
        // hands the task to an idle thread or starts a new one, so a burst of 50 long tasks runs
        // on 50 threads; threads idle for 60 seconds exit.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                                        60L, TimeUnit.SECONDS,
                                        new SynchronousQueue<Runnable>(), tf);
    }

    public static ExecutorService newFixedThreadPool(int nThreads, String name) {
        ThreadFactory tf = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
        // Exactly nThreads threads; with nThreads 4 a fifth task waits in the unbounded queue
        // until one of the four finishes. nThreads below 1 makes the ThreadPoolExecutor
        // constructor throw IllegalArgumentException.
        return new ThreadPoolExecutor(nThreads, nThreads,
                                        0L, TimeUnit.MILLISECONDS,
                                        new LinkedBlockingQueue<Runnable>(), tf);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, String name) {
        ThreadFactory tf = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
        // corePoolSize is the fixed number of scheduling threads; a negative value throws
        // IllegalArgumentException.
        return new ScheduledThreadPoolExecutor(corePoolSize, tf);
    }

    // The callers name the same pools in other words; each of these gives the pool of its counterpart
    // above.

    public static ExecutorService newExecutor(String name) {
        return newSingleThreadPool(name);
    }

    public static ExecutorService createExecutor(String name) {
        return newSingleThreadPool(name);
    }

    public static ExecutorService getExecutor(String name) {
        return newSingleThreadPool(name);
    }

    public static ExecutorService newExecutor(int nThreads, String name) {
        return newFixedThreadPool(nThreads, name);
    }

    public static ExecutorService createExecutor(int nThreads, String name) {
        return newFixedThreadPool(nThreads, name);
    }

    public static ExecutorService getExecutor(int nThreads, String name) {
        return newFixedThreadPool(nThreads, name);
    }

    public static ExecutorService newThreadPool(int nThreads, String name) {
        return newFixedThreadPool(nThreads, name);
    }

    public static ExecutorService createThreadPool(int nThreads, String name) {
        return newFixedThreadPool(nThreads, name);
    }

    public static ExecutorService newNamedThreadPool(int nThreads, String name) {
        return newFixedThreadPool(nThreads, name);
    }

    public static ScheduledExecutorService newScheduledExecutor(int corePoolSize, String name) {
        return newScheduledThreadPool(corePoolSize, name);
    }

    public static ScheduledExecutorService createScheduledExecutor(int corePoolSize, String name) {
        return newScheduledThreadPool(corePoolSize, name);
    }
}
