package com.cn21.ecloud.cloudbackup.api.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 与系统版本、系统服务相关的工具方法
 */
public final class SystemUtils {

    /** 日历内容提供者的授权名 */
    private static final String CALENDAR_AUTHORITY = "com.android.calendar";

    private SystemUtils() {
    }

    /**
     * 系统是否为 Android 6.0（API 23）及以上，需要运行时申请权限
     */
    public static boolean isGreaterThanAndrnd6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 本机是否能读写日历：系统有日历接口（Android 4.0 起）且装有日历内容提供者
     */
    public static boolean isCalendarEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }
        Context context = ApiEnvironment.getAppContext();
        if (context == null) {
            return true;
        }
        return context.getPackageManager().resolveContentProvider(CALENDAR_AUTHORITY, 0) != null;
    }

    /**
     * 指定的服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置通知的标题、内容和点击意图。系统还有 Notification.setLatestEventInfo（Android 6.0 前）时用它，
     * 否则写入通知的 extras，由系统按标题和内容显示。
     */
    public static void setNotifyLatestEventInfo(Notification notification, Context context, CharSequence title,
            CharSequence content, PendingIntent pendingIntent) {
        try {
            Method method = Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class,
                    CharSequence.class, PendingIntent.class);
            method.invoke(notification, context, title, content, pendingIntent);
            return;
        } catch (Exception e) {
            // 新系统上没有这个方法
        }
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, content);
        notification.contentIntent = pendingIntent;
    }
}
