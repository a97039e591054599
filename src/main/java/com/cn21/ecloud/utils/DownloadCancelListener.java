/*
 * When the loading dialog is cancelled, this cancels its download task first and then dismisses
 * the dialog.
 */
package com.cn21.ecloud.utils;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final FileDownloadTask task;

    DownloadCancelListener(FileDownloadTask t) {
        this.task = t;
    }

    @Override
    public void onCancel(DialogInterface dia) {
        task.cancel();
        dia.dismiss();
    }
}
