package com.cn21.ecloud.notifycation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewMessageActivity;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.bean.PushMessageInfo;

/**
 * Shows a push message that MessagePushManager hands on (com.cn21.broadcast.push.msg.notification)
 * as the app's notification; a tap opens the page that the message names, as a push, so the page
 * reports the message read and the click.
 */
public class PushMsgNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushMessageInfo info = (PushMessageInfo) intent.getSerializableExtra("push_message");
		if (info == null || info.extraInfo == null || TextUtils.isEmpty(info.extraInfo.url)) {
			return;
		}
		Intent page = new Intent(context, WebViewMessageActivity.class);
		page.putExtra("loadUrl", UrlHelper.buildWebUrl(info.extraInfo.url));
		page.putExtra("title", info.title);
		page.putExtra("pushMsgId", info.extraInfo.id);
		page.putExtra("fromPush", true);
		page.putExtra("push_message", info);
		page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = info.extraInfo.id == null ? 0 : info.extraInfo.id.hashCode();
		PendingIntent tap = PendingIntent.getActivity(context, id, page, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, new Notification.Builder(context)
				.setAutoCancel(true)
				.setContentTitle(TextUtils.isEmpty(info.title) ? context.getString(R.string.app_name) : info.title)
				.setContentText(info.content)
				.setTicker(info.content)
				.setContentIntent(tap)
				.setSmallIcon(R.drawable.icon_notification)
				.build());
	}
}
