package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.utils.NetworkUtils;

/**
 * Registered by the main page for CONNECTIVITY_CHANGE: once the network is back, the auto backup
 * setting is applied again so that backup resumes.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final MainPageActivity activity;

    ConnectivityReceiver(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
                && NetworkUtils.isNetworkAvailable(context)) {
            activity.syncAutoBackupSetting();
        }
    }
}
