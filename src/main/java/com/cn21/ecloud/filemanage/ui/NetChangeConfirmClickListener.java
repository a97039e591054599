/*
 * Confirm button of the network-change dialog: it turns off the global confirmation flag, then
 * copies the host listener's files to its save path without queue-only mode.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class NetChangeConfirmClickListener implements View.OnClickListener {
    final ShareNetChangeClickListener confirmHost;
    NetChangeConfirmClickListener(ShareNetChangeClickListener ih1) { confirmHost = ih1; }
    @Override public void onClick(View v) {
        com.cn21.ecloud.base.AppConfig2.needNetChangeConfirm = false;
        confirmHost.shareFragment.copyFilesToFolder(confirmHost.files, confirmHost.savePath, false);
    }
}
