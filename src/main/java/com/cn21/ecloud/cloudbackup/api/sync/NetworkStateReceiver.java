package com.cn21.ecloud.cloudbackup.api.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * 网络状态接收器：网络连接变化时向处理器发送消息 2（网络状态改变）
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	private final Handler handler;

	public NetworkStateReceiver(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// 2: 网络状态改变
			handler.sendEmptyMessage(2);
		}
	}
}
