/*
 * Receives the result of a download request started from the share fragment. Both outcomes show a
 * toast and end with leaving edit mode, and only success also animates the selected rows.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

class ShareDownloadCallback implements com.cn21.ecloud.api.DownloadManager.DownloadResultCallback {
    final ShareFileFragment shareFragment;
    final boolean addToQueue;
    ShareDownloadCallback(ShareFileFragment fragment, boolean queueOnly) {
        shareFragment = fragment;
        addToQueue = queueOnly;
    }
    @Override
    public void onResult(boolean success) {
        // The animation reads the fragment's selectedPositions, so these must be filled before the
        // request that leads here; edit mode is left afterwards.
        if (success) {
            String savePath = StorageManager2.getInstance().getDownloadPath(null);
            String message = "文件下载完成后将保存到" + savePath + "目录";
            // For a queue-only request, the transfer-list message replaces the save-directory
            // message, although the download path is still looked up.
            if (addToQueue) {
                message = "添加到传输列表，未开始下载";
            }
            // show toast
            CommonUtils.showToast(shareFragment.getActivity(), message);
            // start animation
            shareFragment.startFlyAnimation(shareFragment.mListView, shareFragment.selectedPositions);
            // leave edit mode
            shareFragment.exitEditMode();
        } else {
            // show toast
            CommonUtils.showToast(shareFragment.getActivity(), "操作失败");
            // leave edit mode
            shareFragment.exitEditMode();
        }
    }
}
