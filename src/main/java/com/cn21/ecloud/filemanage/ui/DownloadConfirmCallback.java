/*
 * Reports the outcome of a download request for the selected files. On success it shows a toast
 * with either the save location or a note that the files were only queued, plays the fly animation
 * over the list and leaves edit mode. On failure it shows an error toast and leaves edit mode.
 */
package com.cn21.ecloud.filemanage.ui;

import java.util.List;

import com.cn21.ecloud.api.DownloadManager.DownloadResultCallback;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

class DownloadConfirmCallback implements DownloadResultCallback {
    /**
     * If is need to add the download task to transport.
     */
    final boolean addToTransferOnly;
    final PicFileFragment picFragment;
    final List selectedFiles;

    DownloadConfirmCallback(PicFileFragment fragment, boolean isAdd, List files) {
        picFragment = fragment;
        addToTransferOnly = isAdd;
        selectedFiles = files;
    }

    @Override
    public void onResult(boolean successful) {
        if (successful) {
            // The default message names the download directory from StorageManager2, queried with
            // a null argument; it is replaced when the files were only added to the transfer list.
            String message = "文件下载完成后将保存到"
                    + StorageManager2.getInstance().getDownloadPath(null)
                    + "目录";
            if (addToTransferOnly) {
                message = "添加到传输列表，未开始下载";
            }
            CommonUtils.showToast(picFragment.getActivity(), message);
            picFragment.startFlyAnimation(picFragment.mListView, selectedFiles);
            // Edit mode is left on both branches, so the selection ends whatever the result.
            picFragment.exitEditMode();
        } else {
            CommonUtils.showToast(picFragment.getActivity(), "操作失败");
            picFragment.exitEditMode();
        }
    }
}
