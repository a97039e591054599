/*
 * Posted with a delay after an order SMS is sent. If the progress dialog is still showing when it
 * runs, it cancels the dialog and toasts that the order failed; otherwise it does nothing.
 */
package com.ct.yjdg.ui;

import android.widget.Toast;

class ChinaTelecomYjdgActivity$OrderSmsTimeoutRunnable implements Runnable {
    final ChinaTelecomYjdgActivity$TipsConfirmClickListener parent;

    ChinaTelecomYjdgActivity$OrderSmsTimeoutRunnable(final ChinaTelecomYjdgActivity$TipsConfirmClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.activity.pDialog != null && this.parent.activity.pDialog.isShowing()) {
            this.parent.activity.pDialog.cancel();
            Toast.makeText(this.parent.activity, "订购指令发送失败，订购操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
