package com.cn21.ecloud.cloudbackup.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;

/**
 * Holds the service binder on the activity while it is bound, so cancelling can reach the
 * transfer.
 */
class WifiSendActivity$WifiServiceConnection implements ServiceConnection
{
	final WifiSendActivity activity;
	
	WifiSendActivity$WifiServiceConnection(WifiSendActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        WifiSendActivity.LOGGER.debug("WifiTransferService Connected");
        activity.binder = (WifiTransferServiceBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        WifiSendActivity.LOGGER.debug("WifiTransferService Disconnected");
        // Cleared on an unexpected disconnect, so cancel skips the binder call rather than using a
        // stale binder.
        activity.binder = null;
    }
}
