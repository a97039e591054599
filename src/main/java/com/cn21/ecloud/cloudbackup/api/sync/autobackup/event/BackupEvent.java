/*
 * Carries one integer code as a Handler message payload, telling the backup loop whether the
 * trigger was a content scan or a network, setting or battery change.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

/**
 * 备份事件
 *
 */
public class BackupEvent {

	/**
	 * 扫描内容
	 */
	public static final int EVENT_SCAN_CONTENT = 1;
	/**
	 * 网络连接
	 */
	public static final int EVENT_NETWORK = 2;
	/**
	 * 设置
	 */
	public static final int EVENT_SETTING = 3;
	/**
	 * 电池
	 */
	public static final int EVENT_BATTERY = 4;
	
	
	public int event;

	public BackupEvent(int event) {
		this.event = event;
	}

	@Override
	public String toString() {
		String eventName = "UNKNOWN";
		// Any code other than the four constants prints as UNKNOWN.
		switch(this.event){
		case EVENT_SCAN_CONTENT:
			eventName = "EVENT_SCAN_CONTENT";
			break;
		case EVENT_NETWORK:
			eventName = "EVENT_NETWORK";
			break;
		case EVENT_SETTING:
			eventName = "EVENT_SETTING";
			break;
		case EVENT_BATTERY:
			eventName = "EVENT_BATTERY";
			break;
		}
		return eventName;
	}	
}
