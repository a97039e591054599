package com.cn21.ecloud.cloudbackup.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Turns the service's completion broadcast into a call to finishOut on the owning activity.
 */
class WifiSendActivity$MyBroadcastReceiver extends BroadcastReceiver
{
	final WifiSendActivity activity;
	
	WifiSendActivity$MyBroadcastReceiver(WifiSendActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_complete"))
        {
            Bundle completeCount = intent.getBundleExtra("key_complete_count");
            // With no exit flag in the intent, the transfer counts as ending normally.
            boolean exitNormally = intent.getBooleanExtra("key_normal_exit", true);
            activity.finishOut(completeCount, exitNormally);
        }
    }
}
