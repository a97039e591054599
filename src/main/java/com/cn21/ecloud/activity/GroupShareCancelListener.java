/*
 * Cancel listener for the share progress dialog. When that dialog is cancelled, it cancels the
 * GroupShareTask that created it.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class GroupShareCancelListener implements DialogInterface.OnCancelListener {

    final GroupShareTask task;

    GroupShareCancelListener(GroupShareTask groupshareTask) {
        task = groupshareTask;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        task.cancel();
    }
}
