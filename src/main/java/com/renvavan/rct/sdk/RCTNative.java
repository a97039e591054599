/*
 * Native bridge for a relay library. init loads two native libraries and installs a dispatcher for
 * speed reports, the static natives control the relay, and native code reports traffic speeds
 * through onSpeedCallback. init must run before any native callback, since the callback reads the
 * dispatcher that init sets.
 */
package com.renvavan.rct.sdk;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RCTNative {

	static final int API_VERSION = 0;

	private static CallbackDispatcher dispatcher = null;

	static boolean init(WSRCT.OnSpeedListener listener) {
		try {
			// The dispatcher is set before the libraries load, so a failed load still leaves it in
			// place while init returns false.
			dispatcher = new CallbackDispatcher(listener);
			System.loadLibrary("rct-relay");
			System.loadLibrary("com.rct.wspxld");
			return true;
		} catch (Throwable e) {
			Log.e("WSRCT", "load library error", e);
			return false;
		}
	}

	static native int start(RCTParams params);

	static native int stop();

	static native void setViaProxy(boolean via);

	static native int getProxyPort();

	static native int getUploadSpeed(String userId);

	static native int getDownloadSpeed(String userId);
	
	static native boolean setNetworkType(int type);
	
	static native String getLastErrorMsg();
	
	static native boolean setStreamBitrate(int bitrate);
	
	static native String getRCTVersion();
	
	// Called from native code.
	@SuppressWarnings("unused")
	private static void onSpeedCallback(String userId, int upSpeed,
			int downSpeed, int bitrate) {
		dispatcher.submitSpeedCallback(userId, upSpeed, downSpeed, bitrate);
	}

	static class CallbackDispatcher {

		private final ExecutorService singleThreadPool;

		final WSRCT.OnSpeedListener onSpeedListener;

		public CallbackDispatcher(WSRCT.OnSpeedListener onSpeedListener) {
			this.onSpeedListener = onSpeedListener;
			singleThreadPool = Executors.newSingleThreadExecutor();
		}

		public void submitSpeedCallback(final String userId, final int upSpeed,
				final int downSpeed, final int bitrate) {
			// A null listener drops every report without queuing work.
			if (null == onSpeedListener) {
				return;
			}

			// The one worker thread runs callbacks in arrival order, off the native calling
			// thread.
			singleThreadPool.submit(new Runnable() {

				@Override
				public void run() {
					onSpeedListener.onSpeedChanged(userId, upSpeed, downSpeed,
							bitrate);
				}

			});
		}

	}
}
