package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

/**
 * 网络状态接收器：网络连接变化时向处理器发送网络事件
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	/**
	 * 处理器
	 */
	private Handler handler;

	public NetworkStateReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			Message msg = new Message();
			msg.obj = new BackupEvent(BackupEvent.EVENT_NETWORK);
			handler.sendMessage(msg);
		}
	}
}
