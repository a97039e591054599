/*
 * Listens for the in-app network change broadcast and, when its state extra reports connected, has
 * the owning checker wake every host probe waiting to retry.
 */
package com.cn21.ecloud.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.netapi.network.NetworkStatus;

class NetChangeReceiver extends BroadcastReceiver {
	final NetworkChecker owner;

	NetChangeReceiver(NetworkChecker checker) {
		owner = checker;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		if ("action.net.change".equals(paramIntent.getAction()) && 
				paramIntent.getIntExtra(NetworkStatus.EXTRA_NETWORK_STATE, -1) == NetworkStatus.STATE_CONNECTED) {  
			owner.notifyNetworkOpen();
	    }
	}
}
