/*
 * On any broadcast it receives, records the wall-clock receipt time in a shared static field and
 * asks the push service manager singleton to rebind its receiving side.
 */
package com.cn21.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.push.NewPushServiceManager;
import com.cn21.push.util.LogUtil;

/**
 * Monitor the boot broadcast.
 */
public class BootBroadcast extends BroadcastReceiver {

	public static long lastBootTime = 0;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		LogUtil.log("BootBroadcast", "onReceive" + intent.getAction());
		lastBootTime = System.currentTimeMillis();
		NewPushServiceManager.getInstance().reBindReceive();
	}
}
