/*
 * Cancels the picture-delete task when its dialog is cancelled, such as by the back key.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DisplayMyPic.DeleteFileTask cancelable;

    DialogCancelListener(DisplayMyPic.DeleteFileTask task) {
        cancelable = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelable.cancel();
    }
}
