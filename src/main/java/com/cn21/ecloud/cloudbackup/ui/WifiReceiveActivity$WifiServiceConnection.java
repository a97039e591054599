package com.cn21.ecloud.cloudbackup.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;

class WifiReceiveActivity$WifiServiceConnection implements ServiceConnection {

	final WifiReceiveActivity activity;

	WifiReceiveActivity$WifiServiceConnection(WifiReceiveActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		WifiReceiveActivity.LOGGER.debug("WifiTransferService Connected");
		// The cast assumes the service returns its own binder type from onBind.
		activity.binder = (WifiTransferServiceBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		WifiReceiveActivity.LOGGER.debug("WifiTransferService Disconnected");
		// Only called when the service is lost unexpectedly; clearing binder here makes cancel
		// fall back to simply closing the screen.
		activity.binder = null;
	}
}
