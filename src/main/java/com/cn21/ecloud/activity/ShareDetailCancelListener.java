/*
 * Cancel listener for the loading dialog of a share-detail fetch: cancelling the dialog cancels
 * the task it was given.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class ShareDetailCancelListener implements DialogInterface.OnCancelListener {
    final ShareDetailTask task;

    ShareDetailCancelListener(ShareDetailTask shareDetailTask) {
        this.task = shareDetailTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
