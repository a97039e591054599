package com.cn21.ecloud.filemanage.ui;

import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * Cancels the folder's group space, then removes the overlay from the window decor view.
 */
class CancelGroupConfirmListener implements View.OnClickListener {

    CancelGroupConfirmListener(CloudFileFragment paramCloudFileFragment, ConfirmDialog paramConfirmDialog, FolderOrFile paramFolderOrFile) {
        this.cloudFragment = paramCloudFileFragment;
        this.dialog = paramConfirmDialog;
        this.file = paramFolderOrFile;
    }

    public void onClick(View paramView) {
        this.dialog.dismiss();
        // The group space is cancelled before the overlay is removed and its reference cleared.
        this.cloudFragment.cancelGroupSpace(this.file.nfolder);
        ((ViewGroup) this.cloudFragment.getActivity().getWindow().getDecorView()).removeView(this.cloudFragment.overlayView);
        this.cloudFragment.overlayView = null;
    }

    final CloudFileFragment cloudFragment;
    final ConfirmDialog dialog;
    final FolderOrFile file;
}
