/*
 * Used as the first listener of the network change dialog. It clears
 * AppConfig2.needNetChangeConfirm and downloads with false as the last argument.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class CorpFileSearchNetChangeConfirmListener implements View.OnClickListener {
    final CorpFileSearchDownloadDialogClickListener parentListener;

    CorpFileSearchNetChangeConfirmListener(CorpFileSearchDownloadDialogClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        // The flag is static, so later downloads in this process skip the dialog.
        AppConfig2.needNetChangeConfirm = false;
        this.parentListener.activity.downloadFilesTo(parentListener.files, parentListener.path, false);
    }
}
