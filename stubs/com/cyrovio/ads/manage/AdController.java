package com.cyrovio.ads.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrovio.ads.listener.AdEventListener;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * Fetches the ad of one ad space for an AdBaseView; here every request ends with NO_AD.
 */
public class AdController {
    /** Status of a request that found no ad. */
    public static final int NO_AD = -1;

    private final String spaceId;
    private final int adType;
    private AdEventListener listener;
    private boolean webOnly;
    private String customData;

    public AdController(Context context, String spaceId, int adType) {
        this.spaceId = spaceId;
        this.adType = adType;
    }

    public AdController setAdListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public AdController setWebOnly(boolean webOnly) {
        this.webOnly = webOnly;
        return this;
    }

    public AdController setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    /** Answers on the main thread, as the SDK does. */
    public void request() {
        final AdEventListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdReceive(NO_AD, "no ad for space " + spaceId + " (type " + adType + ")");
            }
        });
    }
}
