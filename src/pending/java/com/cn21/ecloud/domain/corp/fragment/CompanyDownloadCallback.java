/*
 * Handles TransferListHelper's download check for a company-file click: both results queue the
 * listener's files on its fragment, and a failed check passes true as the third argument and also
 * shows a toast.
 */
package com.cn21.ecloud.domain.corp.fragment;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.utils.ToastUtils;

class CompanyDownloadCallback implements TransferListHelper.TransferListListener {
    final CompanyDownloadClickListener listener;

    CompanyDownloadCallback(CompanyDownloadClickListener lis) {
        this.listener = lis;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.fragment.downloadFiles(listener.files, listener.savePath, false);
        } else {
            listener.fragment.downloadFiles(listener.files, listener.savePath, true);
            ToastUtils.showToast(listener.fragment.getActivity(), "添加到传输列表，未开始下载");
        }
    }
}
