/*
 * Cancels the download task when the user cancels the progress dialog, and ignores a null task.
 * DialogUpdateCallback attaches it in onDownloadStart.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

import com.cn21.common.util.RequestCallback;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AppUpdate.DialogUpdateCallback owner;
    final RequestCallback task;

    DialogCancelListener(AppUpdate.DialogUpdateCallback owner, RequestCallback task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task != null) {
            task.cancel();
        }
    }
}
