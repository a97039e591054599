package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.cache.CacheHelper;
import cn.com.chinatelecom.account.lib.net.AccountApi;

import org.json.JSONObject;

/**
 * The account service's clock as seen from here: the device clock plus the stored difference to
 * the service ("differenceTimeForServer", the key Auth keeps it under), which sync() measures.
 */
public class ServerTimeSync {

    private static final String KEY = "differenceTimeForServer";

    public static long getServerTime(Context context) {
        return System.currentTimeMillis() + CacheHelper.getSharedPreferencePrivateLong(context, KEY, 0L);
    }

    /** Asks the service for its time and stores the difference; false when there was no answer. */
    public static boolean sync(Context context) {
        String body = AccountApi.getTimeStamp(context);
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        long serverTime;
        try {
            String text = body.trim();
            serverTime = text.startsWith("{") ? new JSONObject(text).optLong("timeStamp", -1L) : Long.parseLong(text);
        } catch (Exception e) {
            return false;
        }
        if (serverTime <= 0) {
            return false;
        }
        return CacheHelper.saveOrUpdateSharedPreferencePrivateLong(context, KEY, serverTime - System.currentTimeMillis());
    }
}
