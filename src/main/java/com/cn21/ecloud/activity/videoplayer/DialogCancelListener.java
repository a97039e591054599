/*
 * When the guide dialog is cancelled, for example with back, it is dismissed and rebuffer(true) is
 * called, the same path as DialogDismissClickListener.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final VideoPlayer2Activity activity;

    DialogCancelListener(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.guideDialog.dismiss();
        activity.rebuffer(true);
    }
}
