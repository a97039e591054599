/*
 * Turns the server details held in PushConfig's register info into MQTT connection settings on the
 * given looper's thread, then asks the ConnectionManager to connect. Only message 101 is handled:
 * the handler reads the register info, writes server URI, user name, decrypted password and
 * keep-alive back into PushConfig, and every path that does not reach connect2 clears the
 * connecting flag.
 */
package com.cn21.push.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.push.service.NewPushMsgService;
import com.cn21.push.util.Crypto;
import com.cn21.push.util.Logger2;

class MqttInfoHandler extends Handler {
	final ConnectionManager mCnnManager;

	MqttInfoHandler(ConnectionManager connectionManager, Looper looper) {
		super(looper);
		mCnnManager = connectionManager;
	}

	@Override
	public void handleMessage(Message msg) {
		// 101: 获取到Mqtt服务器信息
		if (msg.what == 101) {
			// Proceeds only for a successful result (code 0) that carries server details; detail
			// is null whenever the parsed reply had no server object.
			if (PushConfig.getInstance().getRegisterInfo() != null && PushConfig.getInstance().getRegisterInfo().code == 0
					&& PushConfig.getInstance().getRegisterInfo().detail != null) {
				try {
					// 更新 AppSecret
					if (!TextUtils.isEmpty(PushConfig.getInstance().getRegisterInfo().payload)) {
						// A non-empty payload replaces the stored app secret before the connection
						// settings are written.
						PushConfig.getInstance().setAppSecret(PushConfig.getInstance().getRegisterInfo().payload);
					}

					PushConfig.getInstance()
							.setServerUri("tcp://" + PushConfig.getInstance().getRegisterInfo().detail.title
									+ ":" + PushConfig.getInstance().getRegisterInfo().detail.content);
					PushConfig.getInstance().setUserName(PushConfig.getInstance().getRegisterInfo().detail.link);
					// The password held in detail.category is decrypted with the device id as the
					// key.
					PushConfig.getInstance().setPassword(Crypto.decrypt(
							PushConfig.getInstance().getRegisterInfo().detail.category, PushConfig.getInstance().getDeviceId()));
					// kind carries the keepalive value parsed from the reply.
					PushConfig.getInstance().setKeepAliveInterval(PushConfig.getInstance().getRegisterInfo().kind);
					Logger2.debug(NewPushMsgService.TAG,
							"Mqtt服务器信息   >  SERVER_URI : " + PushConfig.getInstance().getServerUri()
							+ " , USER_NAME : " + PushConfig.getInstance().getUserName() + " , USER_PWD : "
							+ "******"
							+ " ,keepalive : " + PushConfig.getInstance().getKeepAliveInterval());
					// Connects only when the manager reports its parameters as not empty;
					// otherwise the connecting flag is cleared so it is not left set.
					if (!mCnnManager.isParamsEmpty(mCnnManager.context)) {
						mCnnManager.connect2(mCnnManager.context);
					} else {
						PushConfig.getInstance().setConnecting(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Logger2.debug(
							NewPushMsgService.TAG,
							"解析Mqtt服务器信息出现异常 >  "
						+ Logger2.getStackTraceString(e));
					PushConfig.getInstance().setConnecting(false);
				}
			} else {
				Logger2.debug(NewPushMsgService.TAG, "获取Mqtt服务器信息为null ");

				PushConfig.getInstance().setConnecting(false);
			}
		}
	}

}
