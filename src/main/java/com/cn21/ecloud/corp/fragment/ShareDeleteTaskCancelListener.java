/*
 * When the delete task's loading dialog is cancelled, this takes the fragment out of edit mode and
 * dismisses the dialog.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.DialogInterface;

class ShareDeleteTaskCancelListener implements DialogInterface.OnCancelListener {
    final ShareDeleteTask task;

    ShareDeleteTaskCancelListener(ShareDeleteTask sharedeletetask) {
        task = sharedeletetask;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        task.fragment.exitEditMode();
        dialoginterface.dismiss();
    }
}
