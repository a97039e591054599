/*
 * Receives the result of the transfer-list submission started by DownloadConfirmClickListener and
 * hands it to the activity with that listener's items and path.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.utils.ToastUtils;

class QueueCallback implements TransferListHelper.TransferListListener {
    final DownloadConfirmClickListener listener;

    QueueCallback(DownloadConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean submitSuc) {
        // The last argument is false on success and true on failure; failure also shows a toast
        // saying the files were added to the transfer list but the download has not started.
        if (submitSuc) {
            OpeningUnZipActivity.access$11100(this.listener.activity, this.listener.items, this.listener.path, false);
        } else {
            OpeningUnZipActivity.access$11100(this.listener.activity, this.listener.items, this.listener.path, true);
            ToastUtils.showToast(this.listener.activity, "添加到传输列表，未开始下载");
        }
    }
}
