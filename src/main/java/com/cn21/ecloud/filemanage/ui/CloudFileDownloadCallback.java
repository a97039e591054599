/*
 * Receives the result of handing the fragment's selected items to the download manager and tells
 * the user what happened. On success it shows where files will be saved, or a
 * queued-but-not-started message when addToQueue is set. It then animates the selected rows and
 * leaves edit mode. On failure it shows an error toast and also leaves edit mode.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

class CloudFileDownloadCallback implements DownloadManager.DownloadResultCallback {

    CloudFileDownloadCallback(CloudFileFragment paramCloudFileFragment, boolean paramBoolean) {
        this.cloudFragment = paramCloudFileFragment;
        this.addToQueue = paramBoolean;
    }

    public void onResult(boolean paramBoolean) {
        if (paramBoolean) {
            String msg = "文件下载完成后将保存到" + StorageManager2.getInstance().getDownloadPath(null) + "目录";
            if (this.addToQueue) {
                msg = "添加到传输列表，未开始下载";
            }
            CommonUtils.showToast(this.cloudFragment.getActivity(), msg);
            this.cloudFragment.animateSelectedItems(this.cloudFragment.mFileListView, this.cloudFragment.selectedPositions);
            this.cloudFragment.exitEditMode();
            return;
        }
        CommonUtils.showToast(this.cloudFragment.getActivity(), "操作失败");
        this.cloudFragment.exitEditMode();
    }

    final boolean addToQueue;
    final CloudFileFragment cloudFragment;
}
