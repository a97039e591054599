package com.cn21.ecloud.notifycation;

import android.content.Context;

import com.cn21.base.util.common.Logger2;

/**
 * Told how the daily automatic login went.
 */
class ReLoginSaveListener implements com.cn21.ecloud.api.KeepConnectHelper.KeepConnectListener {
    final NetChangeReceiver receiver;
    final Context context;

    ReLoginSaveListener(NetChangeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onConnectSucceeded() {
        Logger2.i("NetChangeReceiver", "auto login succeeded");
    }

    @Override
    public void onConnectFailed() {
        Logger2.i("NetChangeReceiver", "auto login failed");
    }
}
