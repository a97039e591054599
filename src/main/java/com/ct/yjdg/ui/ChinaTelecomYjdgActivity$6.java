package com.ct.yjdg.ui;

import com.ct.yjdg.FastTrack;

/**
 * Background job. Posts $6$1 and then posts $6$2 with the check result, so both run in order on
 * the UI thread.
 */
class ChinaTelecomYjdgActivity$6 implements Runnable {
    final ChinaTelecomYjdgActivity activity;

    ChinaTelecomYjdgActivity$6(ChinaTelecomYjdgActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new ChinaTelecomYjdgActivity$6$1(this));
        // FastTrack.check runs on this thread before posting, so the network call stays off the UI
        // thread.
        this.activity.runOnUiThread(new ChinaTelecomYjdgActivity$6$2(this, FastTrack.check(this.activity, "", false, null, null)));
    }
}
