/*
 * Queue-only button of the network-change dialog: it copies the host listener's files with the
 * queue flag set, then toasts that they were added to the transfer list without starting. The
 * global confirmation flag is left unchanged.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class NetChangeQueueClickListener implements View.OnClickListener {
    final ShareNetChangeClickListener confirmHost;
    NetChangeQueueClickListener(ShareNetChangeClickListener ih1) { confirmHost = ih1; }
    @Override public void onClick(View v) {
        confirmHost.shareFragment.copyFilesToFolder(confirmHost.files, confirmHost.savePath, true);
        CommonUtils.showToast(confirmHost.shareFragment.getActivity(), "添加到传输列表，未开始下载");
    }
}
