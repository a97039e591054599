/*
 * Holds the pieces of the auto-backup notification: an icon resource id, a title, a default text
 * and two activity classes, with no setters after construction. AutoSyncService reads the title,
 * the icon and the backup activity class when it builds its notification, and passes its own state
 * text instead of contentText.
 */
package com.cn21.ecloud.cloudbackup.api.sync.auto;

import android.app.Activity;

/**
 * 管理通知中心消息
 *
 */
public class AutoSyncNotification {
	
	//通知图标
	private int iconResourceId;
	
	//标题
	private String contentTitle;
	
	//正文
	private String contentText;
	
	//索引界面
	private Class<? extends Activity> indexActivityClass;
	
	//进度界面
	private Class<? extends Activity> backupActivityClass;
	
	/**
	 * Values are stored exactly as given, and nothing here checks them for null.
	 */
	public AutoSyncNotification(int iconResourceId, String contentTitle, String contentText,
			Class<? extends Activity> indexActivityClass,
			Class<? extends Activity> backupActivityClass) {
		super();
		this.iconResourceId = iconResourceId;
		this.contentTitle = contentTitle;
		this.contentText = contentText;
		this.indexActivityClass = indexActivityClass;
		this.backupActivityClass = backupActivityClass;
	}

	public Class<? extends Activity> getBackupActivityClass() {
		return backupActivityClass;
	}

	public String getContentText() {
		return contentText;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	public Class<? extends Activity> getIndexActivityClass() {
		return indexActivityClass;
	}
}
