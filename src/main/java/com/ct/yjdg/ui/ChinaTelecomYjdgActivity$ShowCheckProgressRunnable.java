package com.ct.yjdg.ui;

import com.ct.yjdg.MyProgressDialog;

/**
 * Runs on the UI thread before FastTrackCheckRunnable starts its background check: opens the
 * progress dialog that CheckResultRunnable dismisses when the result arrives.
 */
class ChinaTelecomYjdgActivity$ShowCheckProgressRunnable implements Runnable {
    final ChinaTelecomYjdgActivity$FastTrackCheckRunnable parent;

    ChinaTelecomYjdgActivity$ShowCheckProgressRunnable(ChinaTelecomYjdgActivity$FastTrackCheckRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.pDialog = MyProgressDialog.Show(this.parent.activity, "请等待", "正在检查验证信息...", true);
    }
}
