/*
 * Reconnects by starting a default login through LoginManager each time connect is called. The
 * login callback passed to it is created once per helper and built around this helper. The
 * caller's KeepConnectListener is kept in a package-visible field next to that callback.
 */
package com.cn21.ecloud.api;

import android.content.Context;

import com.cn21.ecloud.login.LoginManager;

import java.util.concurrent.Executor;

public class KeepConnectHelper {

	private static final Executor SERIAL_EXECUTOR = com.cn21.base.concurrent.ThreadPools.newExecutor(1, "keepConnect");

	private Context mContext;
	KeepConnectListener listener;
	/**
	 * Built during field initialisation with this helper, which runs before the constructor body
	 * assigns mContext and listener.
	 */
	com.cn21.ecloud.login.LoginCallback connectListener = new SafeBoxCallback(this);

	public KeepConnectHelper(Context context, KeepConnectListener listener) {
		mContext = context;
		this.listener = listener;
	}

	public void connect() {
		// A new LoginManager is created on every call, all sharing the same callback object.
		new LoginManager(connectListener).startDefaultLogin();
	}

	public static interface KeepConnectListener {
		public void onConnectSucceeded();
		public void onConnectFailed();
	}
}
