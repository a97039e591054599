/*
 * Gathers MQTT registration info off the main thread for ConnectionManager.start2 and stores it in
 * PushConfig. It clears the previous info, then reuses the locally saved register JSON when the
 * IMSI is unchanged and the save is under two hours old. Otherwise it asks the server: register3
 * when no device id is known, or getMqttInfo2 when the info is missing, failed or lacks detail.
 * When done it posts message 101 to the manager's main-looper handler.
 */
package com.cn21.push.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.push.net.NetAccessor;
import com.cn21.push.net.ResponseParser2;
import com.cn21.push.util.DeviceInfo2;

class MqttInfoFetcher implements Runnable {
	

	final ConnectionManager manager;
	final Context context;
	
	
	MqttInfoFetcher(ConnectionManager cm, Context ctx){
		manager = cm;
		context = ctx;
	}
	
	@Override
	public void run()
	{
		String registerJson = null;
		// Cleared first so that a result from an earlier run cannot satisfy the checks below.
		PushConfig.getInstance().setRegisterInfo(null);
		PushConfig.getInstance().setAppSecret("");

		manager.log(
				"getMqttInfo()...  > APP_SECRE11： ");
		if (DeviceInfo2.updateImsiIfChanged(context)) {
			manager.log("getMqttInfo()...  > IMSI code has changed ");
			NetAccessor.saveRegisterInfo(context, null, null);
		} else {
			registerJson = NetAccessor.getRegisterInfo(context);
		}

		// This allows 120 minutes against the 60 in checkConnectParams2. Saved info 90 minutes old
		// makes start2 fetch, yet it is still reused without a network call if a device id is set
		// and it parsed with code 0 and a detail.
		if (!TextUtils.isEmpty(registerJson) && !manager.isExpired(context, "KEY_REGISTER_INFO_TIME", 120 * 60 * 1000)) {
			manager.log("getMqttInfo()...  > json: " + registerJson);
			PushConfig.getInstance().setRegisterInfo(ResponseParser2.parseRegisterJson(registerJson));
			PushConfig.getInstance().setAppSecret(NetAccessor.getAppSecretOfRegisterInfo(context));
			manager.log("getMqttInfo()...  > location json :  " + registerJson + "/n" + "  APP_SECRET : " + PushConfig.getInstance().getAppSecret());
		}
		//注册获取deviceToken
		if (TextUtils.isEmpty(PushConfig.getInstance().getDeviceId())) {

			// With no device id, the device first registers via register3; the host value is also
			// stored as the app secret for this request.
			PushConfig.getInstance().setAppSecret(PushConfig.getInstance().getMqttHost());
			PushConfig.getInstance().setRegisterInfo(NetAccessor.register3(context, PushConfig.getInstance().getRegisterTime(), PushConfig.getInstance().getMqttHost()));
		} else {
			//获取token
			if (PushConfig.getInstance().getRegisterInfo() == null ||
					PushConfig.getInstance().getRegisterInfo().code != 0 ||
					PushConfig.getInstance().getRegisterInfo().detail == null) {
				// Server info is requested only when the cached result is absent, has a non-zero
				// code, or has no detail.
				System.out.println("错误判断18");
				PushConfig.getInstance().setAppSecret(PushConfig.getInstance().getMqttHost());
				PushConfig.getInstance().setRegisterInfo(NetAccessor.getMqttInfo2
						(context, PushConfig.getInstance().getRegisterTime(), PushConfig.getInstance().getDeviceId(),
								PushConfig.getInstance().getMqttHost(),
								PushConfig.getInstance().getMsgIds()));
			}
		}

		// Posted from the worker thread; the handler handles it on the main looper.
		manager.handler.sendEmptyMessage(101);
	}
}
