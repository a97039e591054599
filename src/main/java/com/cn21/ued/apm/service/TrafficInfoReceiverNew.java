/*
 * Passes every broadcast, whatever its action, to TrafficInfoProvider.onConnectivityChanged with
 * its context, and logs any exception instead of letting it propagate.
 */
package com.cn21.ued.apm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn21.ued.apm.util.TrafficInfoProvider;
import com.cn21.ued.apm.util.logging.LogUtil2;

public class TrafficInfoReceiverNew extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LogUtil2.logWarn("TrafficInfoReceiverNew", "------> Traffic 开始流量监控");
			TrafficInfoProvider.onConnectivityChanged(context);
		} catch (Exception e) {
			Log.e("TrafficInfoReceiverNew", "开启流量监控出错");
		}
	}
}
