/*
 * Trims the log directory on a background thread. start lazily builds a handler on a dedicated
 * HandlerThread, drops anything still queued, and posts one LogCheckTask two seconds later. That
 * task calls checkLogSize, which adds up the file lengths in the log directory and, only when the
 * total exceeds 12 MiB, deletes entries older than three days. The check does not repost itself,
 * so each start call leads to at most one check.
 */
package com.cn21.a.c.logcleanup;

import android.os.Handler;
import android.os.HandlerThread;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;

public class LogCleaner {

	private static volatile Handler checkerHandler;
	
	public static void start() {
		if (null == checkerHandler) {
			checkerHandler = createCheckerHandler(); 
		}
		
		// Clearing every pending callback first means rapid repeated start calls collapse into a
		// single check two seconds after the last call.
		checkerHandler.removeCallbacksAndMessages(null);
		checkerHandler.postDelayed(new LogCheckTask(), 2000);
	}
	
	/**
	 * 删除过期日志文件
	 */
	private static void deleteExpiredLogs(final int expiredDay) {

		final String path = StorageManager2.getInstance().getLogPath();
		File dir = new File(path);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			
			if (files != null && files.length > 0) {
				int len = files.length;
				
				long now = System.currentTimeMillis();
				File file;
				for (int i = 0; i < len; i++) {
					file = files[i];
					
					// The 24L keeps the product in long arithmetic; with expiredDay 3 the limit is
					// 259,200,000 ms.
					if (now - file.lastModified() > (24L * 60 * 60 * 1000)
							* expiredDay) {
						Logger2.info("LogSizeChecker", "deleteOverTimeFiles delete: " + file.getName());
						file.delete();
					}
				}
			}
			
		}
	}
	
	private static Handler createCheckerHandler() {
		final HandlerThread checkerThread = new HandlerThread("log_checker", 13);
		// The thread must be started before getLooper, which waits until the thread's looper
		// exists.
		checkerThread.start();
		Logger2.verbose("LogChecker", "start checker");
		
		return new Handler(checkerThread.getLooper());
	}
	
	static void checkLogSize() {
		try {
			// The limit is 12,582,912 bytes; any exception is logged here rather than escaping
			// onto the handler thread.
			if (getLogDirSize() > (1024 * 1024 * 12)) {
				deleteExpiredLogs(3);
			}
		}catch(Exception e) {
			CommonUtils.logException(e);
		}
	}
	
	private static long getLogDirSize() {
		long logDirSize = 0;
		
		String path = StorageManager2.getInstance().getLogPath();
		File dir = new File(path);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			
			if (files != null && files.length > 0) {
				int len = files.length;
				
				for (int i = 0; i < len; i++) {
					// Only the directory's direct entries are summed; listFiles does not descend
					// into subdirectories.
					logDirSize += files[i].length();
				}

			}
		}
		
		return logDirSize;
	}
	
}
