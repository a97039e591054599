package com.cn21.yj.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cn21.yj.app.base.IYijiaUtils;
import com.cn21.yj.app.base.YJCommonCallback;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Hands the module's statistics and logs to the host app (IYijiaUtils), and asks the host to open
 * its cloud service order page (YJCommonCallback). Nothing is sent while the host set none.
 */
public class EventTracker {

    private static IYijiaUtils yijiaUtils;
    private static YJCommonCallback commonCallback;

    public static void setYijiaUtils(IYijiaUtils utils) {
        yijiaUtils = utils;
    }

    public static void setCommonCallback(YJCommonCallback callback) {
        commonCallback = callback;
    }

    public static void onEvent(String eventId) {
        onEventWithParams(eventId, null);
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        Context context = AppInitializer.getContext();
        if (yijiaUtils != null && context != null) {
            yijiaUtils.ux(context, eventId, params, null);
        }
    }

    public static void track(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        onEventWithParams(eventId, params);
    }

    /**
     * Sends a log record (JSON) to the host's log report.
     */
    public static void uploadLog(Context context, String log) {
        if (yijiaUtils != null && context != null) {
            yijiaUtils.reportPersonalityLog(context, log);
        }
    }

    public static void reportLog(Context context, String log) {
        uploadLog(context, log);
    }

    public static void uploadOnlineLog(Context context, String log) {
        uploadLog(context, log);
    }

    /**
     * Asks the host to open its order page for the device; false when the host set no callback.
     */
    public static boolean openCloudService(Activity activity, String scene, String deviceCode) {
        if (commonCallback == null) {
            return false;
        }
        commonCallback.jumpToOrderPackage(activity, deviceCode, scene);
        return true;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    /**
     * The same time of the day before (direction 1) or after (direction 2) the date.
     */
    public static long getAdjacentDay(Date date, int direction) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, direction == 1 ? -1 : 1);
        return calendar.getTimeInMillis();
    }

    public static long addDays(Date date, int direction) {
        return getAdjacentDay(date, direction);
    }

    /**
     * Lets the gallery know a saved picture or video.
     */
    public static void scanMediaFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path.trim())));
        context.sendBroadcast(intent);
    }

    public static void refreshGallery(Context context, String path) {
        scanMediaFile(context, path);
    }
}
