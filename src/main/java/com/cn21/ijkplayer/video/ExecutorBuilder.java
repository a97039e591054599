/*
 * Builds thread pools whose worker threads carry a readable name. Each factory method makes a
 * Guava thread factory that names threads name-pool-0, name-pool-1 and so on, then passes it to a
 * standard executor. The four methods match the shapes of the JDK's cached, fixed, scheduled and
 * single-thread pools.
 */
package com.cn21.ijkplayer.video;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorBuilder{
	public static ExecutorService newCachedThreadPool(String name){
		ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
		// No core threads and a SynchronousQueue, so each task goes straight to an idle thread or
		// a new one; idle threads end after 60 seconds.
		return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
				60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(),
				threadFactory);
	}

	public static ExecutorService newFixedThreadPool(int nThreads, String name){
		ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
		return new ThreadPoolExecutor(nThreads, nThreads,
				0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				threadFactory);
	}

	public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, String name){
		ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
		return new ScheduledThreadPoolExecutor(corePoolSize, threadFactory);
	}

	public static ExecutorService newSingleThreadExecutor(String name){
		ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(name + "-pool-%d").build();
		// One thread with an unbounded queue, so tasks run one at a time in submission order.
		return new ThreadPoolExecutor(1, 1,
				0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				threadFactory);
	}
}
