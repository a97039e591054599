/*
 * Receives the speed-order-success local broadcast registered by CloudQosManager.
 */
package com.cn21.ecloud.service.cloudqos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SpeedOrderReceiver extends BroadcastReceiver {

	final CloudQosManager owner;

	SpeedOrderReceiver(CloudQosManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS".equals(action)) {
			// Event 3 makes the updater queue a cache refresh with a new request id.
			QosCacheUpdater.getInstance().onQosEvent(3);
		}
	}

}
