/*
 * Scheduled by ResultDialog.showDelayed to close the dialog after the delay, unless its context is
 * an activity that is already finishing.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;

class DismissRunnable implements Runnable {


    final ResultDialog dialog;

    DismissRunnable(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.mContext instanceof Activity) { // 判断是否被销毁
            Activity activity = (Activity) dialog.mContext;
            if (activity.isFinishing()) return;
        }
        dialog.cancel();
        dialog.cancel();
    }
}
