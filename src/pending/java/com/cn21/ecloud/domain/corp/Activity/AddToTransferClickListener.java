/*
 * Closes the confirm dialog, turns the stored file list into a TransferListHelper input and starts
 * its check-and-add on the search activity. TransferResultListener reports the outcome back.
 */
package com.cn21.ecloud.domain.corp.Activity;

import android.view.View;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.List;

/**
 * 确认后将文件加入传输列表
 */
class AddToTransferClickListener implements View.OnClickListener {
    final CorpFileSearchActivity searchActivity;
    final ConfirmDialog dialog;
    final List files;
    final String path;

    AddToTransferClickListener(CorpFileSearchActivity searchActivity, ConfirmDialog dialog, List files, String path) {
        this.searchActivity = searchActivity;
        this.dialog = dialog;
        this.files = files;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TransferListHelper helper = new TransferListHelper();
        helper.setFiles(FileUtils2.toFileList(files));
        // This object is passed in so the result callback can read files, path and the activity
        // once the check finishes.
        helper.checkAndAdd(searchActivity, new TransferResultListener(this));
    }
}
