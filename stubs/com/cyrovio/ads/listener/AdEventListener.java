package com.cyrovio.ads.listener;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * What an AdController reports to its view. onAdReceive's status is 1 when an ad arrived.
 */
public interface AdEventListener {
    void onAdReceive(int status, String msg);

    void onAdClick();

    void onAdDisplay();

    void onAdClose();

    void onAdClickDetail(int type, String url);
}
