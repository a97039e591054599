package com.cn21.ecloud.cloudbackup.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiReceiveActivity$MyBroadcastReceiver extends BroadcastReceiver {

    final WifiReceiveActivity activity;

    WifiReceiveActivity$MyBroadcastReceiver(WifiReceiveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Only the completion action is handled; the filter registers just this one action.
        if (action.equals("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_complete"))
        {
            // A missing key_normal_exit extra counts as a normal exit.
            activity.finishIn(
            		intent.getBundleExtra("key_complete_count"), 
            		intent.getBooleanExtra("key_normal_exit", true));
        }
    }

}
