package com.cyrovio.ads.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrovio.ads.listener.AdStatusListener;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * Fetches the ad of one ad space for an AdContainerView; here every request ends with NO_AD.
 */
public class AdRequestManager {
    public static final int NO_AD = AdController.NO_AD;

    private final String adSpaceId;
    private final int adType;
    private AdStatusListener listener;
    private int adWidth;
    private int adHeight;
    private String customData;

    public AdRequestManager(Context context, String adSpaceId, int adType) {
        this.adSpaceId = adSpaceId;
        this.adType = adType;
    }

    public void setAdSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    public void setStatusListener(AdStatusListener listener) {
        this.listener = listener;
    }

    public AdRequestManager setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    /** Answers on the main thread, as the SDK does. */
    public void requestAd() {
        final AdStatusListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdReceive(NO_AD, "no ad for space " + adSpaceId + " (type " + adType + ", "
                        + adWidth + "x" + adHeight + ")");
            }
        });
    }
}
