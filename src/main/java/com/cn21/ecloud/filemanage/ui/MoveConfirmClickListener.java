/*
 * Confirm button of the move dialog. It turns the chosen files into a FileList and asks the
 * fragment's fileOperator to move them into folderId, with MoveFilesCallback handling the outcome.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class MoveConfirmClickListener implements View.OnClickListener {
    final HomeCloudFileFragment fragment;
    final ConfirmDialog dialog;
    final List files;
    final long folderId;

    MoveConfirmClickListener(HomeCloudFileFragment fragment, ConfirmDialog dialog, List files, long folderId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.files = files;
        this.folderId = folderId;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the move request starts, so it is gone while the request
        // runs.
        dialog.dismiss();
        FileList oriFileList = FileMenuUtils.toFileList(files);
        fragment.fileOperator.moveFiles(oriFileList, folderId, new MoveFilesCallback(this));
    }
}
