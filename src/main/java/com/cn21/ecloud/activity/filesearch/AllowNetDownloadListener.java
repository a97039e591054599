/*
 * Handles the go-ahead choice of the network-change dialog by starting the copy of the parent
 * listener's files with the flag false.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class AllowNetDownloadListener implements View.OnClickListener {
    final DownloadConfirmClickListener parentClick;

    AllowNetDownloadListener(DownloadConfirmClickListener parentClick) {
        this.parentClick = parentClick;
    }

    @Override
    public void onClick(View v) {
        // The flag is a static field, so clearing it makes every later
        // DownloadConfirmClickListener call copyFilesTo directly and skip this dialog.
        AppConfig2.netChangeAllowed = false;
        this.parentClick.fileSearchActivity.copyFilesTo(this.parentClick.fileList, this.parentClick.savePath, false);
    }
}
