/*
 * Reports the outcome of a download request to the user. On success it shows where files will be
 * saved, or a queued message when isAddToQueue is set; on failure it shows a short failure toast.
 */
package com.cn21.ecloud.activity.filesearch;

import android.widget.Toast;

import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

class DownloadResultCallback implements DownloadManager.DownloadCallback {
    final FileSearchActivity fileSearchActivity;
    final boolean isAddToQueue;

    DownloadResultCallback(FileSearchActivity activity, boolean isAddToQueue) {
        this.fileSearchActivity = activity;
        this.isAddToQueue = isAddToQueue;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            StorageManager2 storageManager = StorageManager2.getInstance();
            // The default path is looked up with a null argument and joined into the message, for
            // example a default path of "/sdcard/download" gives "...保存到/sdcard/download目录".
            String defaultPath = storageManager.getDefaultPath(null);
            String message = "文件下载完成后将保存到" + defaultPath + "目录";
            // The queued message replaces the path message, so the path lookup still runs but its
            // text is dropped.
            if (this.isAddToQueue) {
                message = "添加到传输列表，未开始下载";
            }

            CommonUtils.showToast(this.fileSearchActivity, message);
        } else {
            Toast.makeText(this.fileSearchActivity, "操作失败", Toast.LENGTH_SHORT).show();
        }

    }
}
