package com.cn21.ecloud.notifycation;

import android.content.Context;

import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.api.AppUpdate;

/**
 * Hands the result of the daily version check to the receiver.
 */
class VersionCheckCallback implements AppUpdate.CheckCallback {
    final NetChangeReceiver receiver;
    final Context context;

    VersionCheckCallback(NetChangeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onCheckResult(ClientVersionCheck version) {
        receiver.onVersionCheckResult(context, version);
    }

    @Override
    public void onCheckStart(RequestCallback task) {
    }

    @Override
    public void onError(Exception ex) {
        Logger2.i("NetChangeReceiver", "version check failed: " + ex);
    }
}
