/*
 * Holds the settings for a status-bar notification: an icon resource, a text, and optionally a
 * package plus a remote-view layout id, a text view id and a progress bar id. Fields are set only
 * in the constructors and read through getters, so one instance can be shared and serialized.
 */
package com.cn21.ecloud.cloudbackup.api.sync;

import java.io.Serializable;

public class ServiceNotification implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One shared instance built by the no-argument constructor, and defaultServiceNotification
	 * returns this same object every time. Sharing it works because no shown method changes a
	 * field after construction.
	 */
	private static final ServiceNotification DEFAULT_SERVICE_NOTIFICATION = new ServiceNotification();

	private int iconResourceId;
	private String notificationText;
	private String packageName;
	private int remoteViewResourceId;
	private int textResourceId;
	private int progressBarResourceId;

	public static ServiceNotification defaultServiceNotification() {
		return DEFAULT_SERVICE_NOTIFICATION;
	}

	public ServiceNotification() {
		// Uses the platform's sync icon and a fixed text.
		this(android.R.drawable.stat_notify_sync_noanim, "正在进行手机备份/恢复...");
	}

	public ServiceNotification(int icon, String notifyText) {
		// Leaves the package null and all three layout ids at zero, so only the icon and text are
		// set.
		this(icon, notifyText, null, 0, 0, 0);
	}

	/**
	 * @param iconRes
	 *            状态栏图标
	 * @param text
	 *            状态栏默认显示的文字
	 * @param packageName
	 *            remoteviews布局的包
	 * @param remoteViewRes
	 *            remoteviews布局文件
	 * @param textRes
	 *            remoteviews布局中的文本框ID
	 * @param progressBarRes
	 *            remoteviews布局中的进度条ID
	 */
	public ServiceNotification(int iconRes, String text, String packageName, int remoteViewRes, int textRes,
			int progressBarRes) {
		this.iconResourceId = iconRes;
		this.notificationText = text;
		this.packageName = packageName;
		this.remoteViewResourceId = remoteViewRes;
		this.textResourceId = textRes;
		this.progressBarResourceId = progressBarRes;
	}

	public int getIconResourceId() {
		return this.iconResourceId;
	}

	public String getNotificationText() {
		return this.notificationText;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public int getProgressBarResourceId() {
		return this.progressBarResourceId;
	}

	public int getRemoteViewResourceId() {
		return this.remoteViewResourceId;
	}

	public int getTextResourceId() {
		return this.textResourceId;
	}
}
