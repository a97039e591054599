/*
 * Handles TransferListHelper's download check for a shared-file click: both results call
 * downloadFilesWithProgress on the listener's fragment, and a failed check passes true as the
 * third argument and also shows a toast.
 */
package com.cn21.ecloud.domain.corp.fragment;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.utils.ToastUtils;

class ShareDownloadCallback implements TransferListHelper.TransferListListener {
    final ShareDownloadClickListener listener;

    ShareDownloadCallback(ShareDownloadClickListener lis) {
        this.listener = lis;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.fragment.downloadFilesWithProgress(listener.files, listener.savePath, false);
        } else {
            listener.fragment.downloadFilesWithProgress(listener.files, listener.savePath, true);
            ToastUtils.showToast(listener.fragment.getActivity(), "添加到传输列表，未开始下载");
        }
    }
}
