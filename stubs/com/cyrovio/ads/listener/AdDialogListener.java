package com.cyrovio.ads.listener;

/**
 * Part of the stand-in for the Cyrovio ad SDK (a vendor library that no registry serves; the
 * app carries some of its view classes). No ad server is reached here: every ad request ends with
 * "no ad" (status NO_AD), so ad views stay hidden and their listeners hear onReceiveFailed.
 * What an ad dialog reports: it was shown, taken off the window, or its close button was pressed.
 */
public interface AdDialogListener {
    void onDialogShown();

    void onDialogDetached();

    void onCloseClick();
}
