/*
 * Handles the queue-only choice of the network-change dialog: it copies the confirmed files with
 * the flag set to true, then shows a toast saying they were added but not started.
 */
package com.cn21.ecloud.activity.filesearch;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddToTransferListener implements View.OnClickListener {
    final DownloadConfirmClickListener parentClick;

    AddToTransferListener(DownloadConfirmClickListener parentClick) {
        this.parentClick = parentClick;
    }

    @Override
    public void onClick(View v) {
        // Activity, file list and save path all come from the parent confirm listener, so this
        // listener works only while that parent holds them.
        this.parentClick.fileSearchActivity.copyFilesTo(this.parentClick.fileList, this.parentClick.savePath, true);
        CommonUtils.showToast(this.parentClick.fileSearchActivity, "添加到传输列表，未开始下载");
    }
}
