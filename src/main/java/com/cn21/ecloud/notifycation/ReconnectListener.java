package com.cn21.ecloud.notifycation;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.api.KeepConnectHelper;

/**
 * Told how reconnecting the session went after the network came back.
 */
class ReconnectListener implements KeepConnectHelper.KeepConnectListener {
    final NetChangeReceiver receiver;

    ReconnectListener(NetChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConnectSucceeded() {
        Logger2.i("NetChangeReceiver", "reconnect succeeded");
    }

    @Override
    public void onConnectFailed() {
        Logger2.i("NetChangeReceiver", "reconnect failed");
    }
}
