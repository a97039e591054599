/*
 * Listens for the device-unlock broadcast, ACTION_USER_PRESENT, and forwards each one to the
 * static handler on SetGesturePasswordActivity as message 1, with the receiving context in obj.
 * Any other action is ignored.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.activity.SetGesturePasswordActivity;

public class ScreenActionReceiver extends BroadcastReceiver {
	
	private String TAG = "ScreenActionReceiver";
	
	private boolean registered = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			LogUtil.d(TAG, "屏幕解锁广播...");
			Message msg = SetGesturePasswordActivity.myHandler.obtainMessage();
			msg.what = 1;
			msg.obj = context;
			SetGesturePasswordActivity.myHandler.sendMessage(msg);
		}
	}

}
