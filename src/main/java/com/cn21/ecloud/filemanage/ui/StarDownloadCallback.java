/*
 * Receives the result of a download started from the star fragment. Both outcomes show a toast and
 * leave edit mode, and only success also animates the rows in selectedPositions first.
 */
package com.cn21.ecloud.filemanage.ui;

import android.widget.Toast;

import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

class StarDownloadCallback implements com.cn21.ecloud.api.DownloadManager.DownloadResultCallback {
    final StarFileFragment starFragment;
    final boolean addToQueue;
    StarDownloadCallback(StarFileFragment fragment, boolean queueOnly) {
        starFragment = fragment;
        addToQueue = queueOnly;
    }
    @Override
    public void onResult(boolean success) {
        // On success the message names the download directory from StorageManager2, but a
        // queue-only request replaces it with the transfer-list message.
        if (success) {
            String savePath = StorageManager2.getInstance().getDownloadPath(null);
            String message = "文件下载完成后将保存到" + savePath + "目录";
            if (addToQueue) {
                message = "添加到传输列表，未开始下载";
            }
            // show toast
            CommonUtils.showToast(starFragment.getActivity(), message);
            // start animation
            starFragment.animateSelected(starFragment.mListView, starFragment.selectedPositions);
            // leave edit mode
            starFragment.exitEditMode();
        } else {
            // show toast
            Toast.makeText(starFragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            // leave edit mode
            starFragment.exitEditMode();
        }
    }
}
