/*
 * Runnable posted by LogCleaner; each run performs one log-size check.
 */
package com.cn21.a.c.logcleanup;

final class LogCheckTask implements Runnable {

	@Override
	public void run() {
		LogCleaner.checkLogSize();
	}

}
