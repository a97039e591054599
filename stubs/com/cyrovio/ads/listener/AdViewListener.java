package com.cyrovio.ads.listener;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * What an app hears from an ad view; it overrides the events it cares about.
 */
public abstract class AdViewListener {
    public void onReceiveAd(String info) {
    }

    public void onReceiveFailed(int errorCode) {
    }

    public void onClickAd() {
    }

    public void onClickAd(int type, String url) {
    }

    public void onDisplayAd() {
    }

    public void onCloseAd() {
    }
}
