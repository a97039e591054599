/*
 * Receiver that acts only on the "action.net.change" broadcast and passes its network status extra
 * to updateNetInfoTip.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.netapi.network.NetworkStatus;

class NetChangeReceiver extends BroadcastReceiver {
	
	final MusicPlayActivity2 activity;

	NetChangeReceiver(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("action.net.change")) {
			// A broadcast without the extra reports status 0.
			int netStatus = intent.getIntExtra(
					NetworkStatus.EXTRA_NETWORK_STATUS, 0);
			activity.updateNetInfoTip(netStatus);
		}
	}

}
