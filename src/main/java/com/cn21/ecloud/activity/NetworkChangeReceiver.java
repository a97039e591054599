package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn21.base.util.common.Logger2;

/**
 * While the non-wifi dialog is open: once the phone is back on wifi the paused tasks are resumed
 * without asking, and the dialog and its activity close.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final NetChangeDialogActivity activity;

    NetworkChangeReceiver(NetChangeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isConnected()
                || activeInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return;
        }
        Logger2.d("NetChangeDialogActivity", "wifi is back, resume tasks.");
        activity.resumeTasksAsync(activity.netChangeOpFlag);
        if (activity.netChangeDialog != null) {
            activity.netChangeDialog.dismiss();
        }
        activity.finish();
    }
}
