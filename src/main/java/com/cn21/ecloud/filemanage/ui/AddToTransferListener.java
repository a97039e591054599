/*
 * Queues the download held by a DownloadClickListener without starting it, then toasts that the
 * files were added to the transfer list but not yet started.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddToTransferListener implements View.OnClickListener {
    final DownloadClickListener listener;

    AddToTransferListener(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passing true selects the queue-only path, unlike the immediate download that
        // NetChangeConfirmListener starts with false.
        this.listener.fragment.downloadFiles(this.listener.list, this.listener.savePath, true);
        CommonUtils.showToast(this.listener.fragment.getActivity(), "添加到传输列表，未开始下载");
    }
}
