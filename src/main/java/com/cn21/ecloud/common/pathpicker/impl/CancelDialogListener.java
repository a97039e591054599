/*
 * Cancel handler for the path picker's dialog: it stops the activity's current worker load, if a
 * worker is set, and logs the user cancel.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.content.DialogInterface;

import com.cn21.base.util.common.Logger2;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final PathPickerActivity activity;

    CancelDialogListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.pathWorker != null) {
            activity.pathWorker.cancel();
        }
        Logger2.i("PathPicker", "User Cancel");
    }
}
