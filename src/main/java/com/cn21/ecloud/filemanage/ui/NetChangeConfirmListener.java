/*
 * Confirm button of the mobile-network dialog: it clears AppConfig2.promptMobileNetwork so later
 * downloads skip the prompt, then starts the pending download immediately.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class NetChangeConfirmListener implements View.OnClickListener {
    final DownloadClickListener listener;

    NetChangeConfirmListener(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.promptMobileNetwork = false;
        this.listener.fragment.downloadFiles(this.listener.list, this.listener.savePath, false);
    }
}
