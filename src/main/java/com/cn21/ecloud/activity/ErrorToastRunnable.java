/*
 * Shows a short error toast on the DLNA controller activity; the transport-state query posts it to
 * the UI thread when that query fails.
 */
package com.cn21.ecloud.activity;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {

    final TransportInfoCallback action;

    ErrorToastRunnable(TransportInfoCallback action) {
        this.action = action;
    }

    @Override
    public void run() {
        Toast.makeText(this.action.dlnaActivity, "\u5f53\u524d\u64cd\u4f5c\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
    }
}
