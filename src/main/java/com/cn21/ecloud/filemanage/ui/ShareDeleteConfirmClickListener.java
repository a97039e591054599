/*
 * Positive button of a share-fragment confirmation dialog: it closes the dialog, then passes the
 * captured file list to refreshFromItems.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ShareDeleteConfirmClickListener implements View.OnClickListener {
    final ShareFileFragment shareFragment;
    final ConfirmDialog dialog;
    final List files;
    ShareDeleteConfirmClickListener(ShareFileFragment fragment, ConfirmDialog dialog, List fileList) {
        shareFragment = fragment;
        this.dialog = dialog;
        files = fileList;
    }
    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is gone before the fragment starts working on the
        // files.
        dialog.dismiss();
        shareFragment.refreshFromItems(files);
    }
}
