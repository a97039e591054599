/*
 * Click handler for the confirm button of a move dialog: it closes the dialog, converts the
 * selected items into a FileList, and asks the fragment's file operator to move them into
 * folderId, reporting through a MoveFileTask built from this listener.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ConfirmFileOperationClickListener implements View.OnClickListener {

    final CloudFileFragment fragment;
    final ConfirmDialog dialog;
    final List files;
    final long folderId;

    ConfirmFileOperationClickListener(CloudFileFragment fragment, ConfirmDialog dialog, List files, long folderId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.files = files;
        this.folderId = folderId;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        FileList fileList = FileMenuUtils.toFileList(files);
        fragment.fileOperator.moveFileList(fileList, folderId, new MoveFileTask(this));
    }
}
