/*
 * Receives the MQTT client's events for ConnectionManager. A lost connection and a completed
 * delivery are only logged. Each arriving message goes to MessageHandler with the stored context
 * and the manager's current client, which is the one used for acknowledgements.
 */
package com.cn21.push.mqtt;

import android.content.Context;
import android.util.Log;

import com.cn21.push.service.NewPushMsgService;
import com.cn21.push.util.Logger2;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class MqttEventListener implements MqttCallback {

	final ConnectionManager manager;
	final Context context;
	
	
	MqttEventListener(ConnectionManager m, Context ctx){
		manager = m;
		context = ctx;
	}
	
	/**
	 * No reconnect starts here; connect2 turns on the client's automatic reconnect option.
	 */
	@Override
	public void connectionLost(Throwable throwable) {
		manager.log("connectionLost() -->  与Mqtt服务器链接丢失---" + throwable.toString() + "---" + "Log--->\n"
				+ Log.getStackTraceString(throwable));

	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken messageToken) {
		manager.log("deliveryComplete() --> " + messageToken.getMessageId());
	}

	@Override
	public void messageArrived(String topicName, MqttMessage message)
			throws Exception {
		Logger2.debug(NewPushMsgService.TAG,
				"messageArrived()"
						+ "--------------"
						+ "有推送消息到达"
						+ "-------------");
		// getClient is read per message, so acks go through whichever client connect2 built last.
		MessageHandler.handleMessage(topicName, message, context, manager.getClient());
	}
}
