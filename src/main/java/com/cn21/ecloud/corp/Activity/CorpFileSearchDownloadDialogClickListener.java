/*
 * Handles a click on the download ConfirmDialog by closing it. If AppConfig2.needNetChangeConfirm
 * is set, it first shows the network change dialog; otherwise it downloads the files to the path
 * at once.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class CorpFileSearchDownloadDialogClickListener implements View.OnClickListener {
    final CorpFileSearchActivity activity;
    final ConfirmDialog dialog;
    final List files;
    final String path;

    CorpFileSearchDownloadDialogClickListener(CorpFileSearchActivity activity, ConfirmDialog dialog, List files, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.files = files;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (AppConfig2.needNetChangeConfirm) {
            // Both child listeners keep this instance to read files and path later. The first
            // passes false to downloadFilesTo as the last argument, the second passes true.
            NetChangeDialogActivity.showNetChangeDialog(this.activity, new CorpFileSearchNetChangeConfirmListener(this),new CorpFileSearchNetChangeCancelListener(this));
        } else {
            this.activity.downloadFilesTo(this.files, this.path, false);
        }
    }
}
