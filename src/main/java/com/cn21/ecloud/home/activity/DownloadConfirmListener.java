/*
 * Confirm-button handler for the download dialog. It dismisses the dialog, asks TransferListHelper
 * to check the converted files, and hands the answer to a DownloadResultListener. That listener
 * keeps this object so that it can reach the activity, the files and the name.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.List;

class DownloadConfirmListener implements View.OnClickListener {

    final DetailDynamicActivity activity;
    final ConfirmDialog dialog;
    final List files;
    final String name;

    DownloadConfirmListener(DetailDynamicActivity activity, ConfirmDialog dialog, List files, String name) {
        this.activity = activity;
        this.dialog = dialog;
        this.files = files;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        TransferListHelper transferListHelper = new TransferListHelper();
        transferListHelper.setFiles(FileUtils2.convertFiles(files));
        transferListHelper.check(activity, new DownloadResultListener(this));
    }
}
