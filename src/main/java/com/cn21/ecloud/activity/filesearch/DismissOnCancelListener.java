/*
 * Cancel handler that just dismisses the cancelled dialog; the StarCallback it holds is kept but
 * never read here.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final FileSearchOperator.StarCallback dialogHolder;

    DismissOnCancelListener(FileSearchOperator.StarCallback starCallback) {
        this.dialogHolder = starCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
