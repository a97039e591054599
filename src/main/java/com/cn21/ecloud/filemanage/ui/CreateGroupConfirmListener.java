package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * Confirm button that makes a group space of the single folder held by the file entry, then
 * closes the dialog.
 */
class CreateGroupConfirmListener implements View.OnClickListener {

    final CloudFileFragment fragment;
    final FolderOrFile file;
    final ConfirmDialog dialog;

    CreateGroupConfirmListener(CloudFileFragment fragment, FolderOrFile file, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Uses nfolder, so the entry must wrap a folder and not a file.
        fragment.createGroup(file.nfolder);
        dialog.dismiss();
    }
}
