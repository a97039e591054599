/*
 * Continue choice in the network-change dialog. It clears AppConfig2.promptNetChange, so later
 * confirms in DownloadConfirmClickListener skip the dialog, then saves the confirmed files with
 * false as the third argument.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class NetChangeContinueClickListener implements View.OnClickListener {

    final DownloadConfirmClickListener confirmHandler;

    NetChangeContinueClickListener(DownloadConfirmClickListener confirmHandler) {
        this.confirmHandler = confirmHandler;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.promptNetChange = false;
        confirmHandler.outerFragment.saveFiles(confirmHandler.files, confirmHandler.downloadPath, false);
    }
}
