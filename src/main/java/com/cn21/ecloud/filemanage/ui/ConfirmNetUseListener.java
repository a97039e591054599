/*
 * First button of the network-change dialog built by NetChangeConfirmListener2: it accepts network
 * use and starts downloading the parent's files.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class ConfirmNetUseListener implements View.OnClickListener {
    final NetChangeConfirmListener2 parentListener;

    ConfirmNetUseListener(NetChangeConfirmListener2 listener) {
        parentListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clearing this global flag makes later NetChangeConfirmListener2 clicks download
        // directly, without showing the network dialog again.
        AppConfig2.needNetChangeConfirm = false;
        parentListener.picFragment.downloadFiles(parentListener.selectedFiles, parentListener.filePath, false);
    }
}
