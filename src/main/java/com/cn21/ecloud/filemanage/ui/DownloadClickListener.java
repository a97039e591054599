/*
 * Download button of the selection dialog. It closes the dialog and logs a tracking event. While
 * AppConfig2.promptMobileNetwork is set, it shows the network-change dialog, whose two buttons
 * read this listener's fragment, list and save path. Otherwise it downloads straight away.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DownloadClickListener implements View.OnClickListener {
    final GroupFileFragment fragment;
    final List list;
    final String savePath;
    final ConfirmDialog selectDialog;

    DownloadClickListener(GroupFileFragment fragment, ConfirmDialog confirmDialog, List list, String path) {
        this.fragment = fragment;
        this.selectDialog = confirmDialog;
        this.list = list;
        this.savePath = path;
    }

    @Override
    public void onClick(View v) {
        this.selectDialog.dismiss();
        CommonUtils.trackEvent("group_file_download", null);
        // NetChangeConfirmListener clears the flag and downloads at once; AddToTransferListener
        // queues without starting.
        if (AppConfig2.promptMobileNetwork) {
            NetChangeDialogActivity.showNetChangeDialog(this.fragment.getActivity(), new NetChangeConfirmListener(this), new AddToTransferListener(this));
        } else {
            this.fragment.downloadFiles(this.list, this.savePath, false);
        }
    }
}
