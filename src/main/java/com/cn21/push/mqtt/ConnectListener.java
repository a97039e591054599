/*
 * Receives the result of each connect attempt started in connect2. Both outcomes clear the
 * connecting flag. Success also resets the retry count and subscribes to the pubId topic at QoS 1.
 * Failure disconnects the client and calls start2 again, so failures repeat until the retry limit
 * in start2 stops them.
 */
package com.cn21.push.mqtt;

import android.content.Context;

import com.cn21.push.NewPushServiceManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

class ConnectListener implements IMqttActionListener {
	final ConnectionManager manager;
	final Context context;
	
	
	ConnectListener(ConnectionManager cm, Context ctx){
		manager = cm;
		context = ctx;
	}
	@Override
	public void onFailure(IMqttToken token,
						  Throwable connectThrowable) {
		System.out.println("错误判断30");
		PushConfig.getInstance().setConnecting(false);

		try {
			// A failed disconnect is only logged; start2 is still called after it.
			manager.client.disconnect();
		} catch (MqttException e1) {
			manager.log("connect onFailure:" + connectThrowable.getMessage());
			manager.log("connect onFailure-----:" + e1.toString());
			e1.printStackTrace();
		}
		manager.start2(context);
		connectThrowable.printStackTrace();
		manager.log("connect onFailure:" + connectThrowable.getMessage());
	}

	@Override
	public void onSuccess(IMqttToken token) {
		manager.log("connect onSuccess");
		PushConfig.getInstance().setConnecting(false);
		PushConfig.getInstance().setRetryCount(0);
		try {
			// The app's public account sends on its topic, the pubId that MessageHandler reads.
			manager.client.subscribe(String.valueOf(NewPushServiceManager.getInstance().getPubId()), 1);
		} catch (MqttException e) {
			manager.log("subscribe failed:" + e);
		}
	}
	
	
}
