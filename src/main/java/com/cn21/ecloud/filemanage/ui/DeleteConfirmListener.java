/*
 * Confirm button of the delete dialog: it closes the dialog, then asks the fragment to delete the
 * list that was captured when the listener was built.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class DeleteConfirmListener implements View.OnClickListener {
    final GroupFileFragment fragment;
    final List list;
    final ConfirmDialog selectDialog;

    DeleteConfirmListener(GroupFileFragment fragment, ConfirmDialog confirmDialog, List list) {
        this.fragment = fragment;
        this.selectDialog = confirmDialog;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.selectDialog.dismiss();
        this.fragment.deleteFiles(this.list);
    }
}
