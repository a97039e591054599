/*
 * Confirm button of a download dialog: it closes that dialog, then downloads the chosen files at
 * once. While AppConfig2.needNetChangeConfirm is set, it first opens the network-change dialog,
 * whose two buttons, ConfirmNetUseListener and AddToTransferListener2, read this object's fields.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class NetChangeConfirmListener2 implements View.OnClickListener {
    /**
     * These package-private fields are read by the two network-dialog button listeners after this
     * click.
     */
    final ConfirmDialog confirmDialog;
    final PicFileFragment picFragment;
    final String filePath;
    final List selectedFiles;

    NetChangeConfirmListener2(PicFileFragment fragment, ConfirmDialog dialog, List files, String path) {
        picFragment = fragment;
        confirmDialog = dialog;
        selectedFiles = files;
        filePath = path;
    }

    @Override
    public void onClick(View v) {
        // The confirm dialog is dismissed before the network-change dialog is shown or the
        // download starts.
        this.confirmDialog.dismiss();
        if (AppConfig2.needNetChangeConfirm) {
            NetChangeDialogActivity.showNetChangeDialog(
                    picFragment.getActivity(),
                    new ConfirmNetUseListener(this),
                    new AddToTransferListener2(this)
            );
        } else {
            // With no confirmation needed, the download starts right away, not in queued-only
            // mode.
            picFragment.downloadFiles(selectedFiles, filePath, false);
        }
    }
}
