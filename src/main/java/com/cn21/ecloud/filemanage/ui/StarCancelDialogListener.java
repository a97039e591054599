/*
 * Cancel listener for the unstar task's loading dialog; it dismisses the dialog and keeps a
 * reference to the task.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class StarCancelDialogListener implements DialogInterface.OnCancelListener {
    final StarCancelCollectionTask loader;
    StarCancelDialogListener(StarCancelCollectionTask iy1) { loader = iy1; }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
