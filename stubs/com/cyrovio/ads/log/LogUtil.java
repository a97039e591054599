package com.cyrovio.ads.log;

import android.util.Log;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * The SDK's log.
 */
public class LogUtil {
    public static void log(String msg) {
        Log.d("CyrovioAds", msg);
    }
}
