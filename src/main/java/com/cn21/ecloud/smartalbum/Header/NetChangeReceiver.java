package com.cn21.ecloud.smartalbum.Header;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.netapi.network.NetworkStatus;

/**
 * Shows the network status of the "action.net.change" local broadcasts in the tip bar.
 */
class NetChangeReceiver extends BroadcastReceiver {
    final YtCityNetTipFragment activity;

    NetChangeReceiver(YtCityNetTipFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkStatus.ACTION_NETWORK_CHANGE.equals(intent.getAction())) {
            activity.updateNetInfoTip(intent.getIntExtra(NetworkStatus.EXTRA_NETWORK_STATUS,
                    NetworkStatus.NETWORK_NORMAL));
        }
    }
}
