package com.cn21.ecloud.filemanage.ui;

import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * Opens the file's folder, then removes the overlay from the window decor view.
 */
class CloudFileConfirmListener implements View.OnClickListener {

    CloudFileConfirmListener(CloudFileFragment paramCloudFileFragment, ConfirmDialog paramConfirmDialog, FolderOrFile paramFolderOrFile) {
        this.cloudFragment = paramCloudFileFragment;
        this.dialog = paramConfirmDialog;
        this.file = paramFolderOrFile;
    }

    public void onClick(View paramView) {
        this.dialog.dismiss();
        // The folder is entered before the overlay is removed and its reference cleared.
        this.cloudFragment.enterFolder(this.file.nfolder);
        ((ViewGroup) this.cloudFragment.getActivity().getWindow().getDecorView()).removeView(this.cloudFragment.overlayView);
        this.cloudFragment.overlayView = null;
    }

    final CloudFileFragment cloudFragment;
    final ConfirmDialog dialog;
    final FolderOrFile file;
}
