/*
 * Forwards a login outcome to the KeepConnectHelper's listener: success calls onConnectSucceeded
 * and any error calls onConnectFailed, dropping the Throwable.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.login.LoginCallback;

class SafeBoxCallback implements LoginCallback {

	final KeepConnectHelper presenter;

	SafeBoxCallback(KeepConnectHelper presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSuccess() {
		presenter.listener.onConnectSucceeded();
	}

	@Override
	public void onError(Throwable e) {
		presenter.listener.onConnectFailed();
	}

}
