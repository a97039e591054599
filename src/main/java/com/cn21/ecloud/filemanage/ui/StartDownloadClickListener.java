/*
 * Handles the confirm button of a download ConfirmDialog. It closes the dialog and, while the
 * global promptOnMobileNetwork flag is true, opens the network-change dialog instead of
 * downloading. That dialog's two choices are ContinueDownloadClickListener and
 * AddToTransferClickListener, and both read this listener's fields.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class StartDownloadClickListener extends DebouncedClickListener {

    final CloudFileFragment fragment;
    final ConfirmDialog dialog;
    final String path;
    /**
     * Raw List of selected files, passed unchanged to downloadFiles here and by both dialog
     * choices.
     */
    final List selectedFiles;

    @Override
    public void onNoMultiClick(View view) {
        dialog.dismiss();
        // When the flag is false, the files are downloaded at once with the last argument false,
        // the same call that ContinueDownloadClickListener makes.
        if(AppConfig2.promptOnMobileNetwork)
            NetChangeDialogActivity.showNetChangeDialog(fragment.getActivity(), new ContinueDownloadClickListener(this), new AddToTransferClickListener(this));
        else
            fragment.downloadFiles(selectedFiles, path, false);
    }

    StartDownloadClickListener(CloudFileFragment cloudfilefragment, ConfirmDialog confirmdialog, List list, String s) {
        super();
        fragment = cloudfilefragment;
        dialog = confirmdialog;
        selectedFiles = list;
        path = s;
    }
}
