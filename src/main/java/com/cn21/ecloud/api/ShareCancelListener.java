/*
 * Button handler for the editable share dialog built by ShareProcess.showShareDialog. It calls
 * onCancel on the window-level ShareCallback, if one was given, and then dismisses the dialog.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

import com.cn21.ecloud.activity.ShareWindowActivity;

class ShareCancelListener implements DialogInterface.OnClickListener {
    final ShareProcess owner;
    final ShareWindowActivity.ShareCallback callback;

    ShareCancelListener(ShareProcess owner, ShareWindowActivity.ShareCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onCancel();
        }

        dialog.dismiss();
    }
}
