/*
 * Closes the screen once the success dialog from AddToFolderTask is dismissed, by finishing the
 * activity that holds the task's fragment.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.DialogInterface;

class AddToFolderDismissListener implements DialogInterface.OnDismissListener {

    AddToFolderDismissListener(AddToFolderTask paramAddToFolderTask) {
        this.outer = paramAddToFolderTask;
    }
    
    public void onDismiss(DialogInterface paramDialogInterface) {
        this.outer.fragment.getActivity().finish();
    }
    
    final AddToFolderTask outer;

}
