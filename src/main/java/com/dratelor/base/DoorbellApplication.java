/*
 * The application object holds a single current IHandlerLikeNotify target and forwards native
 * notifications to it. Screens register themselves through setCurrentNotify, and each registration
 * replaces the previous one. While none is set, notifications are logged and dropped.
 */
package com.dratelor.base;

import android.app.Application;
import android.util.Log;

public class DoorbellApplication extends Application implements
		IHandlerLikeNotify {
	private String TAG = DoorbellApplication.class.getSimpleName();

	private IHandlerLikeNotify currentNotify;

	public IHandlerLikeNotify getCurrentNotify() {
		return currentNotify;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		currentNotify = null;
	}

	@Override
	public void setCurrentNotify(IHandlerLikeNotify notify) {
		currentNotify = notify;
	}

	/**
	 * Synchronized on the application, so a notification cannot interleave with another
	 * notification being delivered.
	 */
	public synchronized void onJniNotify(int what, int arg1, int arg2,
			Object obj) {
		if (currentNotify != null) {
			currentNotify.onNotify(what, arg1, arg2, obj);
		} else {
			Log.e(TAG, "currentNotify is null!");
		}
	}

	/**
	 * Left empty. The application implements the interface so that setCurrentNotify can be called
	 * on it.
	 */
	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {

	}
}
