/*
 * Decides whether to remind the user to back up contacts, and posts that reminder from a
 * background thread. checkContactBackupNotiMsg starts ContactScanThread only when a login user
 * name exists, the day of the month is 15 or later, and more than 30 days have passed since the
 * last stored reminder time. The thread asks the message API for a server title and content, falls
 * back to bundled strings when they are missing, posts the notification, and then stores the
 * current time. That timestamp, kept in shared preferences as "yyyy-MM-dd HH:mm:ss" text under one
 * key, is the only state shared between runs.
 */
package com.cn21.ecloud.cloudbackup.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ContactBackupNotiMsg;
import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreContactsActivity;
import com.cn21.ecloud.webapi.MessageApi;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.NotificationBuilder;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 检查是否要提醒联系人备份：
 * 1. 每月15日-月末
 * 2. 本地时间离上次提醒时间间隔>30天
 */
public class ContactBackupNotiTask {
    private static final String TAG = ContactBackupNotiTask.class.getSimpleName();
    // 30天
    private static final long CONTACT_BACKUP_NOTI_INTERVAL = 30 * 24 * 60 * 60L;

    /**
     * Entry point. It uses the local clock for both the day gate and the interval. When no earlier
     * time is stored, the interval check is skipped, so a first run reminds on the day gate alone.
     */
    public static void checkContactBackupNotiMsg(Context context) {
        String username = ApiEnvironment.getLoginUserName(context);
        if (TextUtils.isEmpty(username)) {
            // 未登录时不提醒
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Number of days in the current month, for example 29 in a leap-year February or 31 in
        // March.
        int dayLim = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 只在每月的15日-月末提醒
        if (day < 15 || day > dayLim) {
            Logger2.e(TAG, "\u4e0d\u662f\u6bcf\u670815\u65e5-\u6700\u540e\u4e00\u5929\u671f\u95f4\uff0c\u4e0d\u8fdb\u884c\u8054\u7cfb\u4eba\u5907\u4efd\u63d0\u9192");
            return;
        }
        Date lastSaveDate = getLastContactBackupNotiTime();
        Date nowDate = new Date();
        if (lastSaveDate != null) {
            long interval = nowDate.getTime() - lastSaveDate.getTime();
            // A reminder stored 20 days ago gives about 1,728,000,000 ms, which is at most
            // 2,592,000,000 ms, so the method returns. Because the test is "<=", exactly 30 days
            // also returns.
            if (interval <= CONTACT_BACKUP_NOTI_INTERVAL * 1000) {
                // 间隔在30天内
                Logger2.e(TAG, "\u8ddd\u79bb\u4e0a\u6b21\u63d0\u9192\u8054\u7cfb\u4eba\u5907\u4efd\u65f6\u95f4\u4e0d\u8db3\uff0c\u4e0d\u626b\u63cf");
                return;
            }
        }
        remindContactBackup(context);
    }

    /**
     * 请求服务端获取联系人自动备份提醒消息
     */
    private static ContactBackupNotiMsg getContactBackupNotiMsg(Context context) {
        if (context == null) {
            return null;
        }
        // Sends the device, network and app details of the current session to the message API. Any
        // exception is passed to handleException and turned into null, which sendContactBackupNoti
        // treats as "use the default strings".
        try {
            ClientBean clientBean = ClientInfoUtils.getClientBean(context);
            String netType = NetworkUtils.getNetworkType(context);
            String appVer = ClientInfoUtils.getAppVersion(context);
            SelfMessageList msgList = MessageApi.getInstance().withSession(SessionHolder.getInstance().getCurrentSession()).
                    getSelfMessageList("5", "TELEANDROID", AppConstants.channelId, clientBean.imei, clientBean.model, clientBean.osFamily, clientBean.osVersion,
                            netType, appVer, clientBean.imei, AppConstants.clientType);
            if (msgList == null) {
                return null;
            }
            return msgList.contactBackupNotiMsg;
        } catch (Exception e) {
            ToastUtils.handleException(e);
            return null;
        }
    }

    /**
     * 获取上次联系人备份提醒时间
     */
    private static Date getLastContactBackupNotiTime() {
        // Returns null when preferences are unavailable, when the key is absent or empty, or when
        // the text does not parse. The caller treats null as "no earlier reminder".
        SharedPreferences sp = ApiEnvironment.getSharedPreferences();
        if (sp != null) {
            String date = sp.getString("last_contact_backup_noti_time", "");
            if (date.length() > 0) {
                // The pattern must match the one in saveContackBackupNotiTime. If it does not,
                // parsing fails and the 30-day gate never blocks.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    return sf.parse(date);
                } catch (ParseException e) {
                    ToastUtils.handleException(e);
                }
            }
        }
        return null;
    }

    /**
     * 提醒联系人备份-新建线程
     */
    private static void remindContactBackup(Context context) {
        Logger2.e(TAG, "\u542f\u52a8\u7ebf\u7a0b\u626b\u63cf");
        // The request and the notification run on this thread, so checkContactBackupNotiMsg
        // returns at once.
        Thread t = new ContactScanThread(context);
        t.start();
    }

    /**
     * 保存联系人提醒时间
     */
    private static void saveContackBackupNotiTime(Date date) {
        SharedPreferences sp = ApiEnvironment.getSharedPreferences();
        if (sp != null) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String timeStr = sf.format(date);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("last_contact_backup_noti_time", timeStr);
            // apply writes to disk asynchronously. The new value is still what the next
            // getLastContactBackupNotiTime reads.
            editor.apply();
        }
    }

    /**
     * 获取提醒消息并发送通知的线程
     */
    private static class ContactScanThread extends Thread {
        /**
         * The Context from checkContactBackupNotiMsg, used for the request, the string resources
         * and the notification service.
         */
        Context mContext;

        ContactScanThread(Context context) {
            mContext = context;
        }

        private static void sendContactBackupNoti(Context context, ContactBackupNotiMsg notiMsg) {
            Logger2.e(TAG, "\u53d1\u9001\u63d0\u9192");
            String title;
            // Title and content fall back separately, so a message with only a title still gets
            // the default content.
            if (notiMsg != null && !TextUtils.isEmpty(notiMsg.title)) {
                title = notiMsg.title;
            } else {
                title = context.getString(R.string.title_contact_backup_noti);
            }
            String content;
            if (notiMsg != null && !TextUtils.isEmpty(notiMsg.content)) {
                content = notiMsg.content;
            } else {
                content = context.getString(R.string.msg_contact_backup_noti);
            }
            String type = "notification_type_contact_backup_noti";

            Intent intent = new Intent(context, BackupOrRestoreContactsActivity.class);
            intent.putExtra(
                    "open_app_from_notification",
                    true);
            intent.putExtra(
                    "open_app_from_notification_type",
                    type);
            // 通知ID
            if (notiMsg != null) {
                // Added only when a server message exists. The flag extras let the opened activity
                // tell that it was launched from this reminder.
                intent.putExtra("notification_id", notiMsg.id);
            }
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so a
            // later reminder delivers its own notification id.
            PendingIntent pIntent = PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationBuilder notifyBuilder = new NotificationBuilder(context);
            Notification notification = notifyBuilder
                    .setTitleAndContent(title, content)
                    .setTicker(content)
                    .setContentIntent(pIntent)
                    .setSmallIcon(com.cn21.ecloud.cloudbackup.R.drawable.cloudbackup_icon_notification)
                    .build();
            // Default sound and vibration are set only while the screen is locked. Otherwise the
            // builder's settings stand.
            if (PhoneStateHelper.isScreenLocked()) {
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // The event is counted whenever the manager exists, even when notifications are
                // disabled and nothing is shown.
                ToastUtils.countEvent("notify_contact_backup", null);
                if (AccountUtils.isNotificationEnabled(context)) {
                    // The same tag and id are used every time, so a new reminder replaces one that
                    // is still showing.
                    nm.notify("com.cn21.ecloud.cloudbackup.task.ContactbackupNotiTask", 2018, notification);
                }
            }
        }

        @Override
        public void run() {
            try {
                ContactBackupNotiMsg contactBackupNotiMsg = getContactBackupNotiMsg(mContext);
                sendContactBackupNoti(mContext, contactBackupNotiMsg);
                // The time is saved only if nothing above threw. getContactBackupNotiMsg catches
                // its own errors, so a failed request still posts the default text and records the
                // time.
                saveContackBackupNotiTime(new Date());
            } catch (Exception e) {
                ToastUtils.handleException(e);
            }
        }
    }

}
