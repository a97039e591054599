/*
 * Second button of the network-change dialog opened by NetChangeConfirmListener2: it queues the
 * parent's selected files under the parent's path, then shows a toast.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddToTransferListener2 implements View.OnClickListener {
    final NetChangeConfirmListener2 parentListener;

    AddToTransferListener2(NetChangeConfirmListener2 listener) {
        parentListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passing true only adds the files to the transfer list, and the toast says that
        // downloading has not started.
        parentListener.picFragment.downloadFiles(parentListener.selectedFiles, parentListener.filePath, true);
        CommonUtils.showToast(parentListener.picFragment.getActivity(), "添加到传输列表，未开始下载");
    }
}
