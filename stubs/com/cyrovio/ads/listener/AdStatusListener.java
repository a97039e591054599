package com.cyrovio.ads.listener;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * What an AdRequestManager reports to its view. onAdReceive's status is 1 when an ad arrived.
 */
public interface AdStatusListener {
    void onAdReceive(int status, String info);

    void onAdDisplay();

    void onAdClose();

    void onAdClick();

    void onAdClickInfo(int type, String info);

    void onLogoVisibilityChanged(int logoEnable);

    void onCloseLogoVisibility(int closeEnable);
}
