/*
 * Confirm handler for a download dialog: it closes the dialog, then either saves the chosen files
 * to downloadPath or, while AppConfig2.promptNetChange is set, opens a network-change dialog
 * instead. NetChangeContinueClickListener and AddToTransferClickListener are created here with
 * this listener and read its fragment, files and downloadPath when their own buttons are clicked.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DownloadConfirmClickListener implements View.OnClickListener {

    final CorpCompanyFileFragment outerFragment;
    final ConfirmDialog dialog;
    final List files;
    final String downloadPath;

    DownloadConfirmClickListener(CorpCompanyFileFragment fragment, ConfirmDialog dialog, List files, String downloadPath) {
        this.outerFragment = fragment;
        this.dialog = dialog;
        this.files = files;
        this.downloadPath = downloadPath;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The flag is global. Once NetChangeContinueClickListener clears it, later confirms go
        // straight to saveFiles.
        if (AppConfig2.promptNetChange) {
            NetChangeDialogActivity.showNetChangeDialog(outerFragment.getActivity(), new NetChangeContinueClickListener(this), new AddToTransferClickListener(this));
        } else {
            outerFragment.saveFiles(files, downloadPath, false);
        }
        // The event is tracked on every confirm, whichever branch ran above.
        CommonUtils.trackEvent("corp_downloadCompanyFile", null);
    }
}
