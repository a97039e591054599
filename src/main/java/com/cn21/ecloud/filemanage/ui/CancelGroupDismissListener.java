package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * Closes the dialog only; the fragment is kept but not used.
 */
class CancelGroupDismissListener implements View.OnClickListener {
 
    CancelGroupDismissListener(CloudFileFragment paramCloudFileFragment, ConfirmDialog paramConfirmDialog) {
        this.cloudFragment = paramCloudFileFragment;
        this.dialog = paramConfirmDialog;
    }

    public void onClick(View paramView) {
        this.dialog.dismiss();
    }
   
    final CloudFileFragment cloudFragment;
    final ConfirmDialog dialog;
}
