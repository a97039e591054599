/*
 * Turns the transfer-list check into a download call. When the check allows starting,
 * startDownload runs right away. Otherwise the files are added as pending and a tip says they were
 * queued without starting.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.utils.ToastUtils;

class DownloadResultListener implements TransferListHelper.TransferListListener {

    final DownloadConfirmListener confirmListener;

    DownloadResultListener(DownloadConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(boolean canStart) {
        if (canStart) {
            confirmListener.activity.startDownload(confirmListener.files, confirmListener.name, false);
        } else {
            confirmListener.activity.startDownload(confirmListener.files, confirmListener.name, true);
            ToastUtils.showTip(confirmListener.activity, "添加到传输列表，未开始下载");
        }
    }
}
