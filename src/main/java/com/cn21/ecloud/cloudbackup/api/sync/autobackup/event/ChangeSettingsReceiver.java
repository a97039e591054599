package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cn21.ecloud.cloudbackup.api.setting.SettingConstants;

/**
 * 备份设置变动接收器：收到设置变动广播时向处理器发送设置事件
 */
public class ChangeSettingsReceiver extends BroadcastReceiver {

	/**
	 * 处理器
	 */
	private Handler handler;

	public ChangeSettingsReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SettingConstants.CHANGE_SETTINGS_ACTION.equals(intent.getAction())) {
			Message msg = new Message();
			msg.obj = new BackupEvent(BackupEvent.EVENT_SETTING);
			handler.sendMessage(msg);
		}
	}
}
