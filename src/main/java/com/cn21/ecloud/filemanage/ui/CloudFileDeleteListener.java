/*
 * Confirm handler for the delete dialog. On a debounced click it first asks the fragment to delete
 * the files given at construction, then dismisses the dialog. Deletion is therefore requested even
 * if dismissing the dialog were to fail.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class CloudFileDeleteListener extends DebouncedClickListener {

    CloudFileDeleteListener(CloudFileFragment paramCloudFileFragment, List<FolderOrFile> paramList, ConfirmDialog paramConfirmDialog) {
        this.cloudFragment = paramCloudFileFragment;
        this.files = paramList;
        this.dialog = paramConfirmDialog;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        this.cloudFragment.deleteItems(this.files);
        this.dialog.dismiss();
    }

    final ConfirmDialog dialog;
    final CloudFileFragment cloudFragment;
    final List<FolderOrFile> files;
}
