/*
 * Lets cancelling the loading dialog cancel the mail-share task.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

class ShareFileCancelListener implements DialogInterface.OnCancelListener {
    final ShareFileTask task;

    ShareFileCancelListener(ShareFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }

}
