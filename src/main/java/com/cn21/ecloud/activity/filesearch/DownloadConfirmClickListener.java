/*
 * Confirm-button listener for a download of search results. It closes the confirm dialog and then
 * either asks the user about network use or starts the copy at once.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class DownloadConfirmClickListener implements View.OnClickListener {
    final FileSearchActivity fileSearchActivity;
    final ConfirmDialog dialog;
    final List fileList;
    final String savePath;

    DownloadConfirmClickListener(FileSearchActivity activity, ConfirmDialog dialog, List list, String savePath) {
        this.fileSearchActivity = activity;
        this.dialog = dialog;
        this.fileList = list;
        this.savePath = savePath;
    }

    @Override
    public void onClick(View v) {
        // The confirm dialog is closed before any network dialog opens, so the two are never shown
        // together.
        this.dialog.dismiss();
        // While the static flag is true, the user chooses between AllowNetDownloadListener, which
        // clears the flag and downloads, and AddToTransferListener, which queues. When the flag is
        // false, the copy runs directly with the flag false.
        if (AppConfig2.netChangeAllowed) {
            NetChangeDialogActivity.showNetChangeDialog(this.fileSearchActivity, new AllowNetDownloadListener(this), new AddToTransferListener(this));
        } else {
            this.fileSearchActivity.copyFilesTo(this.fileList, this.savePath, false);
        }

    }
}
