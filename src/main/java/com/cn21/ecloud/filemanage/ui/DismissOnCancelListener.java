/*
 * Cancel listener that dismisses whichever dialog was cancelled, through the DialogInterface
 * passed to onCancel.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final StarOperationCallback owner;

    DismissOnCancelListener(final StarOperationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
