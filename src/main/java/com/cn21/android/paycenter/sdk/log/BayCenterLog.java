package com.cn21.android.paycenter.sdk.log;

import android.util.Log;

/**
 * Log of the pay center pages.
 */
public class BayCenterLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
