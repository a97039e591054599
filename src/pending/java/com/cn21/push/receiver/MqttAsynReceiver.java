/*
 * Keeps the shared MqttClientManager in step with the network changes that
 * ConnectionChangeReceiver reports. Losing the network disconnects the client only if one exists
 * and is connected. Regaining it resets the retry count and reconnects.
 */
package com.cn21.push.receiver;

import android.content.Context;
import android.net.NetworkInfo;

import com.cn21.push.mqtt.MqttClientManager;
import com.cn21.push.util.PushLogger;

public class MqttAsynReceiver extends ConnectionChangeReceiver {

	public static final String TAG = MqttAsynReceiver.class.getName();
	
	public MqttAsynReceiver(Context context) {
		super(context);
	}

	@Override
	protected void onNetDisconnected(NetworkInfo networkInfo) {
		PushLogger.d(TAG,"--------系统网络断开 onNetDisconnected()----------");
		if (MqttClientManager.getInstance().getClient() != null && MqttClientManager.getInstance().getClient().isConnected()) {
			MqttClientManager.getInstance().disconnect();
			PushLogger.i(TAG, "onNetDisconnected()-->MqttAsyncClientManger-->断开链接");
		}
		
	}

	@Override
	protected void onNetConnected(NetworkInfo networkInfo) {
		PushLogger.d(TAG, "--------系统网络连接上 onNetConnected()----------:");
		// The retry count is zeroed and any existing connection dropped before connect, so each
		// reconnection starts fresh with the inherited context.
		MqttClientManager.getInstance().setRetryCount(0);
		MqttClientManager.getInstance().disconnect();
		MqttClientManager.getInstance().connect(mContext);
	}

}
