package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

/**
 * The dialog is closed before deletion starts, so the delete flow can show its own UI without this
 * one in the way.
 */
class DeleteFilesConfirmListener implements View.OnClickListener {

    final CloudFileFragment fragment;
    final ConfirmDialog dialog;
    final List files;

    DeleteFilesConfirmListener(CloudFileFragment fragment, ConfirmDialog dialog, List files) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.files = files;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.deleteFiles(files);
    }
}
