/*
 * Click handler that opens the network error page when the activity's network status is
 * unavailable, disconnected or abnormal; with any other status the click does nothing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.utils.CommonUtils;

class NetworkCheckPlayClickListener implements View.OnClickListener {
	
	final MusicPlayActivity2 activity;

	NetworkCheckPlayClickListener(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// networkStatus is read at click time, not when the listener is built.
		if (activity.networkStatus == NetworkStatus.NETWORK_UNAVAILABLE
				|| activity.networkStatus == NetworkStatus.NETWORK_DISCONNECTED) {
			CommonUtils.openNetworkErrorPage(activity);
		} else if (activity.networkStatus == NetworkStatus.NETWORK_ABNORMAL) {
			CommonUtils.openNetworkErrorPage(activity);
		}
	}

}
