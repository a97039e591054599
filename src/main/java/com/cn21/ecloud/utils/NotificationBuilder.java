package com.cn21.ecloud.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.cn21.ecloud.R;

/**
 * Builds the app's notifications: title and text, ticker, the intent a tap opens.
 */
public class NotificationBuilder {
	private final NotificationCompat.Builder builder;

	public NotificationBuilder(Context context) {
		builder = new NotificationCompat.Builder(context, "ecloud_default");
		builder.setSmallIcon(R.drawable.notification_small_icon);
		builder.setWhen(System.currentTimeMillis());
	}

	public NotificationBuilder setTitleAndContent(String title, String content) {
		builder.setContentTitle(title);
		builder.setContentText(content);
		return this;
	}

	public NotificationBuilder setTitleAndText(String title, String text) {
		return setTitleAndContent(title, text);
	}

	/** A builder already holding the title and text. */
	public NotificationBuilder createBuilder(String title, String content) {
		return setTitleAndContent(title, content);
	}

	public NotificationBuilder setTicker(String ticker) {
		builder.setTicker(ticker);
		return this;
	}

	public NotificationBuilder setContentIntent(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public NotificationBuilder setSmallIcon(int iconResId) {
		builder.setSmallIcon(iconResId);
		return this;
	}

	public NotificationBuilder setAutoCancel(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public NotificationBuilder setGroupSummary(boolean summary) {
		builder.setGroupSummary(summary);
		return this;
	}

	/** One of NotificationCompat's PRIORITY_ values. */
	public NotificationBuilder setPriority(int priority) {
		builder.setPriority(priority);
		return this;
	}

	public NotificationBuilder setGroup(String groupKey) {
		builder.setGroup(groupKey);
		return this;
	}

	/** An ongoing notification cannot be swiped away. */
	public NotificationBuilder setOngoing(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** Sound and vibration only the first time the notification is shown. */
	public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
		builder.setOnlyAlertOnce(onlyAlertOnce);
		return this;
	}

	public Notification build() {
		return builder.build();
	}
}
