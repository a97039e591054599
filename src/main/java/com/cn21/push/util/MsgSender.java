/*
 * Passes a pushed message to a target app by starting that app's com.cn21.push.service.MsgService
 * with an explicit intent. createServiceIntent builds an intent that names the app's package, the
 * com.cn21.push.NEW_ACTION_HANDLE_MSG action and the service component. sendToApp2 adds the pubId
 * and data extras and calls startService. It returns false when any step throws.
 */
package com.cn21.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class MsgSender {
	
	private static Intent createServiceIntent(Context context, String packageName) {
		Intent intentAction = new Intent("com.cn21.push.NEW_ACTION_HANDLE_MSG");
		// Both the package and the component are set, so the intent can reach only that app's
		// service.
		intentAction.setPackage(packageName);
		ComponentName cn = new ComponentName(packageName,"com.cn21.push.service.MsgService");
		Intent intentService = new Intent(intentAction);
		intentService.setComponent(cn);
		return intentService;
	}

	/**
	 * 转发消息到三方的消息分发service
	 * @param context
	 * @param packageName 目标应用的包名
	 * @param pubId 消息内容ID
	 * @param msgBody	消息体
	 * @return
	 */
	public static boolean sendToApp2(Context context, String packageName,
			long pubId, String msgBody, boolean isClicked) {
		Intent intent;
		try {
			Logger2.debug("SendMsgUtils", "sendToApp() searching service.. packageName: " + packageName+" context:"+context);
			intent = createServiceIntent(context, packageName);
			Logger2.debug("SendMsgUtils", "sendToApp() intent: " + intent);
			if (intent != null) {
				Logger2.debug("SendMsgUtils", "sendToApp() service found, starting service.. pubId: " + pubId);
				intent.putExtra("pubId", pubId);
				intent.putExtra("data", msgBody);
				// true means only that startService returned without throwing.
				context.startService(intent);
				return true;
			} else {
				Logger2.debug("SendMsgUtils", "sendToApp： there is not this intent");
			}
		} catch (Exception e) {
			Logger2.debug("SendMsgUtils", "分发消息异常: "+e.toString());
			Logger2.logError("SendMsgUtils", "sendToApp", e);
		}
		return false;
	}
}
