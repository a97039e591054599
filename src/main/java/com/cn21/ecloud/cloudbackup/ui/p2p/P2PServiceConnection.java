/*
 * Receives the bind callbacks for the transfer service, puts the binder into the owning activity's
 * p2pService field, and clears that field when the service disconnects unexpectedly.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;

class P2PServiceConnection implements ServiceConnection {

    final P2PSendAndReceiveBaseActivity activity;

    P2PServiceConnection(P2PSendAndReceiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        P2PSendAndReceiveBaseActivity.LOGGER.debug("P2P服务已连接");
        // The cast throws ClassCastException if the service returns any other binder type.
        activity.p2pService = (WifiTransferServiceBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        P2PSendAndReceiveBaseActivity.LOGGER.debug("P2P服务被断开");
        activity.p2pService = null;
    }
}
