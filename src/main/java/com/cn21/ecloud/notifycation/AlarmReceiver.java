/*
 * Turns alarm broadcasts into status-bar reminders. onReceive acts only on the one alarm action
 * and reads two optional string extras, "Time" and "unRunTime". It maps each recognised value to a
 * tip string resource, and showNotification posts that text as an auto-cancelling notification
 * that opens StartActivity. "Time" reminders are shown whatever the app state, while "unRunTime"
 * reminders are shown only when AppStateUtil reports the app as not running.
 */
package com.cn21.ecloud.notifycation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.StartActivity;
import com.cn21.ecloud.utils.AppStateUtil;

/**
 * 通知栏提醒的广播类
 * */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Holds the last "Time" extra seen; it is only read within the same onReceive call that sets
     * it.
     */
    private String timeTag;
    private String unRunTag;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. Both extras are checked independently, so one intent
        // carrying both can post two reminders, and the second replaces the first because they
        // share one notification id.
        if ("com.cn21.ecloud.alarm.action".equals(intent.getAction())) {
            // 天数提示
            timeTag = intent.getStringExtra("Time");
            // A missing extra, or an unrecognised value such as "ten", posts nothing.
            if (timeTag != null) {
                if (timeTag.equals("seven")) { // 7天
                    showNotification(context, context.getResources().getString(R.string.tip7));
                } else if (timeTag.equals("fourteen")) { // 14天
                    showNotification(context, context.getResources().getString(R.string.tip14));
                } else if (timeTag.equals("twentyone")) { // 21天
                    showNotification(context, context.getResources().getString(R.string.tip21));
                }
            }
            // 时间提示
            unRunTag = intent.getStringExtra("unRunTime");
            // While the app is running, an inactivity value such as "three" is dropped, not
            // deferred to a later broadcast.
            if (!AppStateUtil.isAppRunning(context)) {
                if (unRunTag != null) {
                    if (unRunTag.equals("three")) { // 3天
                        showNotification(context, context.getResources().getString(R.string.tip3));
                    } else if (unRunTag.equals("six")) { // 6天
                        showNotification(context, context.getResources().getString(R.string.tip6));
                    } else if (unRunTag.equals("nine")) { // 9天
                        showNotification(context, context.getResources().getString(R.string.tip9));
                    } else if (unRunTag.equals("twelve")) { // 12天
                        showNotification(context, context.getResources().getString(R.string.tip12));
                    } else if (unRunTag.equals("fifteen")) { // 15天
                        showNotification(context, context.getResources().getString(R.string.tip15));
                    }
                }
            }

        }
    }

    /**
     * Request code 0 and flags 0 mean repeated calls resolve to the same PendingIntent for
     * StartActivity.
     */
    private void showNotification(Context context, String tips) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, StartActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new Notification();
        notification.icon = R.drawable.icon_notification;
        notification.tickerText = tips;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, "天翼云", tips, pendingIntent);

        // The fixed id 17 makes each new reminder replace any earlier one still showing instead of
        // stacking.
        manager.notify(17, notification);
    }

}
