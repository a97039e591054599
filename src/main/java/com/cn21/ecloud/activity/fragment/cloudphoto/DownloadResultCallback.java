/*
 * Receives the outcome of a download request for unknown-time photos and updates the fragment. On
 * success it toasts a message, animates the given files in the list, leaves edit mode and tracks
 * the file count. On failure it shows a short failure toast and still leaves edit mode.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.Toast;

import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DownloadResultCallback implements com.cn21.ecloud.api.DownloadManager.DownloadResultCallback {
    final UnknownTimePhotoFragment fragment;
    final boolean addToQueue;
    final List files;

    DownloadResultCallback(UnknownTimePhotoFragment fragment, boolean addToQueue, List files) {
        this.fragment = fragment;
        this.addToQueue = addToQueue;
        this.files = files;
    }

    @Override
    public void onResult(boolean succeed) {
        if (succeed) {
            // The save-path message is built first and replaced when addToQueue is set, so a
            // queue-only request tells the user nothing has started yet.
            String message = "文件下载完成后将保存到" + com.cn21.ecloud.service.StorageManager2.getInstance().getSavePath(null) + "目录";

            if (addToQueue) {
                message = "添加到传输列表，未开始下载";
            }
            CommonUtils.showToast(fragment.mContext, message);

            fragment.animateSelectedPhotos(fragment.listView, files);
            fragment.exitEditMode();

            // 计数
            Map<String, Object> data = new HashMap<>();
            data.put("fileCount", files.size());
            CommonUtils.trackEvent("DownloadCloudPhotoActivity", data);
        } else {
            Toast.makeText(fragment.mContext, "操作失败", Toast.LENGTH_SHORT).show();
            fragment.exitEditMode();
        }
    }
}
