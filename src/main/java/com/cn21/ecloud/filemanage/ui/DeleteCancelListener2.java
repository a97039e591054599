/*
 * When the delete task's loading dialog is cancelled, leaves the cloud fragment's edit mode and
 * dismisses the dialog; the delete request itself is not stopped here.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class DeleteCancelListener2 implements DialogInterface.OnCancelListener {

    DeleteCancelListener2(DeleteFilesTask paramDeleteFilesTask) {
        this.outer = paramDeleteFilesTask;
    }

    public void onCancel(DialogInterface paramDialogInterface) {
        this.outer.cloudFragment.exitEditMode();
        paramDialogInterface.dismiss();
    }
    
    final DeleteFilesTask outer;
}
