/*
 * Runnable that calls fullScroll on the activity's selected-contacts scroll view, so the scroll
 * can be posted to run later.
 */
package com.cn21.ecloud.activity;

class ScrollToEndRunnable implements Runnable {

    final ShareToContactActivity activity;

    ScrollToEndRunnable(ShareToContactActivity shareToContactActivity) {
        activity = shareToContactActivity;
    }

    @Override
    public void run() {
        activity.mSelectScrollView.fullScroll(66);
    }
}
