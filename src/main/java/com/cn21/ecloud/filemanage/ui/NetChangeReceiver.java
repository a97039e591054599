/*
 * Broadcast receiver that passes the network status of each "action.net.change" intent to the
 * fragment, which then shows or hides its network tip.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.netapi.network.NetworkStatus;

class NetChangeReceiver extends BroadcastReceiver {
    final NetTipCloudFileFragment netTipFragment;

    NetChangeReceiver(NetTipCloudFileFragment fragment) {
        netTipFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.net.change")) {
            // A missing extra yields 0, which updateNetStatus handles like any other status code.
            int status = intent.getIntExtra(NetworkStatus.EXTRA_NETWORK_STATUS, 0);
            netTipFragment.updateNetStatus(status);
        }
    }
}
