/*
 * Reacts to the outcome of a download request. On success it shows a toast saying either where
 * files will be saved or that they were only queued, plays the fly animation over the list for the
 * chosen files, leaves select mode and records a user action. On failure it shows a toast and
 * leaves select mode.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.Toast;

import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DownloadCallback implements DownloadManager.DownloadResultCallback {
    final FamilyPictureFragment fragment;
    final boolean addToQueue;
    final List files;
    final List fileList;

    DownloadCallback(FamilyPictureFragment fragment, boolean addToQueue, List files, List fileList) {
        this.fragment = fragment;
        this.addToQueue = addToQueue;
        this.files = files;
        this.fileList = fileList;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            String message = new StringBuilder()
                    .append("文件下载完成后将保存到")
                    .append(StorageManager2.getInstance().getDownloadPath(null))
                    .append("目录")
                    .toString();
            // When the request only queued the files, the download-path message is replaced by one
            // saying they are in the transfer list but not started.
            if (this.addToQueue) {
                message = "添加到传输列表，未开始下载";
            }
            CommonUtils.showToast(this.fragment.mContext, message);
            this.fragment.startFlyAnimation(this.fragment.mListView, this.files);
            this.fragment.exitSelectMode();
            Map<String, Object> params = new HashMap();
            // fileCount comes from fileList, not files; with 3 entries in fileList the event
            // carries fileCount=3.
            params.put("fileCount", Integer.valueOf(this.fileList.size()));
            CommonUtils.recordUserAction("DownloadCloudPhotoActivity", params);
            return;
        }
        Toast.makeText(this.fragment.mContext, "操作失败", Toast.LENGTH_SHORT).show();
        this.fragment.exitSelectMode();
    }
}
