/*
 * Confirm-button handler that asks the operator to create a group from the captured entry's
 * nfolder and only then dismisses the dialog, so the create call starts while the dialog is still
 * open.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmFileClickListener implements View.OnClickListener {
    final FileSearchOperator activity;
    final FolderOrFile file;
    final ConfirmDialog dialog;

    ConfirmFileClickListener(FileSearchOperator operator, FolderOrFile folderOrFile, ConfirmDialog confirmDialog) {
        this.activity = operator;
        this.file = folderOrFile;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        activity.createGroup(this.file.nfolder);
        this.dialog.dismiss();
    }
}
