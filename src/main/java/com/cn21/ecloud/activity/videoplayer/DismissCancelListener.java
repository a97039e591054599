/*
 * Dismisses the panel's speed dialog when that dialog is cancelled, such as by the back key, since
 * outside touches cannot cancel it.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener {
    final CloudQosPanel parentPanel;

    DismissCancelListener(CloudQosPanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parentPanel.speedDialog.dismiss();
    }
}
