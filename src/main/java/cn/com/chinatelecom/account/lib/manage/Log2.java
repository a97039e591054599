package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;
import android.util.Log;

import cn.com.chinatelecom.account.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's event log: what the app opened, and the outcome of each call to the service. The
 * latest 100 entries are kept in memory (oldest dropped first); in debug they also go to logcat.
 */
public class Log2 {

    private static final String TAG = "CtAccountLog";
    private static final int MAX = 100;
    private static final LinkedList<String> entries = new LinkedList<String>();

    /** An event with its fields, in the order given. */
    public static void report(Context context, String appId, String appSecret, String event, String... fields) {
        StringBuilder sb = new StringBuilder("event=").append(event).append(" appId=").append(appId);
        for (int i = 0; i < fields.length; i++) {
            sb.append(" f").append(i + 1).append('=').append(fields[i]);
        }
        add(sb.toString());
    }

    /** The outcome code and message of a call to url. */
    public static void logResult(Context context, String appId, String key, String url, String code, String msg, JSONObject extra) {
        add("result url=" + url + " appId=" + appId + " code=" + code + " msg=" + msg
                + (extra != null ? " extra=" + extra : ""));
    }

    /** The raw reply of a call to url. */
    public static void logResponse(Context context, String appId, String key, String url, String response, JSONObject extra) {
        add("response url=" + url + " appId=" + appId + " body=" + response + (extra != null ? " extra=" + extra : ""));
    }

    /** The entries kept, oldest first. */
    public static synchronized List<String> getEntries() {
        return new ArrayList<String>(entries);
    }

    private static synchronized void add(String entry) {
        entries.addLast(entry);
        while (entries.size() > MAX) {
            entries.removeFirst();
        }
        if (LogUtil.debug) {
            Log.d(TAG, entry);
        }
    }
}
