/*
 * Listens for the app's local network-change broadcast and passes the reported status to the
 * fragment's updateNetInfoTip.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.netapi.network.NetworkStatus;

class NetChangeReceiver extends BroadcastReceiver {
    final NetTipGroupSpaceListFragment fragment;

    NetChangeReceiver(NetTipGroupSpaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.net.change")) {
            // If the status extra is missing it reads as 0; updateNetInfoTip only logs a value
            // that matches none of its cases.
            int networkStatus = intent.getIntExtra(NetworkStatus.EXTRA_NETWORK_STATUS, 0);
            fragment.updateNetInfoTip(networkStatus);
        }
    }
}
