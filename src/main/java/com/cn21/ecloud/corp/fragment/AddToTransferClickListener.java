/*
 * Listener handed to the network-change dialog next to the continue listener: it passes the
 * confirmed files and downloadPath to the fragment's saveFiles with true as the third argument,
 * then shows a toast saying the files were added to the transfer list and downloading has not
 * started.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddToTransferClickListener implements View.OnClickListener {

    final DownloadConfirmClickListener confirmHandler;

    AddToTransferClickListener(DownloadConfirmClickListener confirmHandler) {
        this.confirmHandler = confirmHandler;
    }

    @Override
    public void onClick(View v) {
        confirmHandler.outerFragment.saveFiles(confirmHandler.files, confirmHandler.downloadPath, true);
        CommonUtils.showToast(confirmHandler.outerFragment.getActivity(), "添加到传输列表，未开始下载");
    }
}
