/*
 * Restarts the push connection when a save_main_service broadcast arrives from the expected admin
 * package. The sender's adminPackageName extra must equal NewPushServiceManager.adminPackageName,
 * and an empty or null stored name blocks every restart.
 */
package com.cn21.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.push.NewPushServiceManager;
import com.cn21.push.util.LogUtil;
import com.cn21.push.mqtt.ConnectionManager;
import com.cn21.push.mqtt.PushConfig;

public class SaveServiceReceiver extends BroadcastReceiver
{
	String tag = "SaveServiceReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("save_main_service".equals(intent.getAction())) {
			// appId defaults to 0 when the extra is absent.
			long appId = intent.getLongExtra("appId", 0);
			String appSecret = intent.getStringExtra("appSecret");
			String adminPackageName = intent.getStringExtra("adminPackageName");

			LogUtil.log(tag, "收到了救活主服务的广播isAdmin:");
			LogUtil.log(tag, "adminPackageName:" + adminPackageName + " appId:" + appId + " appSecret:" + (appSecret != null ? "***" : null) + "NewPushServiceManager.adminPackageName:"
					+ NewPushServiceManager.adminPackageName);
			if (NewPushServiceManager.adminPackageName == null || "".equals(NewPushServiceManager.adminPackageName)) {
				Log.d(tag, "包名为空:");
			} else {
				if (NewPushServiceManager.adminPackageName.equals(adminPackageName)) {
					Log.d(tag, "启动主动服务链接服务器...admin:");
					// The appId and appSecret extras only fill PushConfig slots that are still
					// unset (register time 0, empty host), so existing configuration is never
					// overwritten before start2 is called.
					if(PushConfig.getInstance().getRegisterTime() == 0)
						PushConfig.getInstance().setRegisterTime(appId);
					if(TextUtils.isEmpty(PushConfig.getInstance().getMqttHost()))
						PushConfig.getInstance().setMqttHost(appSecret);
					ConnectionManager.getInstance().start2(context);
				}
			}
		}
	}

}
