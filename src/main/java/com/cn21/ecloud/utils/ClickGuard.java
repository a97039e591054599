package com.cn21.ecloud.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that comes too soon after the first, and all taps while a pager is being
 * swiped.
 */
public class ClickGuard {
	private static final long DEFAULT_INTERVAL = 500L;
	private static long sLastClickTime;
	private static boolean sBlocked;

	private ClickGuard() {
	}

	/** True when this tap should be ignored. */
	public static synchronized boolean isFastClick(long interval) {
		if (sBlocked) {
			return true;
		}
		long now = SystemClock.elapsedRealtime();
		if (now - sLastClickTime < interval) {
			return true;
		}
		sLastClickTime = now;
		return false;
	}

	public static boolean isFastClick() {
		return isFastClick(DEFAULT_INTERVAL);
	}

	public static boolean isFastDoubleClick() {
		return isFastClick(DEFAULT_INTERVAL);
	}

	/** While set, every tap is ignored (a pager is moving). */
	public static synchronized void setBlocked(boolean blocked) {
		sBlocked = blocked;
	}

	public static void setScrolling(boolean scrolling) {
		setBlocked(scrolling);
	}
}
