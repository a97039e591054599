/*
 * Handles the first choice of the network-change dialog. It clears the global
 * promptOnMobileNetwork flag so that later StartDownloadClickListener clicks go straight to
 * downloading. It then calls downloadFiles on the stored files with the last argument false.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class ContinueDownloadClickListener implements android.view.View.OnClickListener {

    final StartDownloadClickListener listener;

    @Override
    public void onClick(View view) {
        AppConfig2.promptOnMobileNetwork = false;
        listener.fragment.downloadFiles(listener.selectedFiles, listener.path, false);
    }

    ContinueDownloadClickListener(StartDownloadClickListener startdownloadclicklistener) {
        super();
        listener = startdownloadclicklistener;
    }
}
