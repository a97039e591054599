package com.ct.yjdg.ui;

import com.ct.yjdg.FastTrack;

/**
 * Background job. Posts ShowCheckProgressRunnable and then posts CheckResultRunnable with the
 * check result, so both run in order on the UI thread.
 */
class ChinaTelecomYjdgActivity$FastTrackCheckRunnable implements Runnable {
    final ChinaTelecomYjdgActivity activity;

    ChinaTelecomYjdgActivity$FastTrackCheckRunnable(ChinaTelecomYjdgActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new ChinaTelecomYjdgActivity$ShowCheckProgressRunnable(this));
        // FastTrack.check runs on this thread before posting, so the network call stays off the UI
        // thread.
        this.activity.runOnUiThread(new ChinaTelecomYjdgActivity$CheckResultRunnable(this, FastTrack.check(this.activity, "", false, null, null)));
    }
}
