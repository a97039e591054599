/*
 * Handles the outcome of starting a photo download. On success it toasts the save directory, or a
 * queued message for background downloads, animates the selected photos out of the list, leaves
 * edit mode and records a user action with the file count; on failure it toasts an error and
 * leaves edit mode.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.Toast;

import com.cn21.ecloud.api.DownloadManager.DownloadResultCallback;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DownloadResultListener implements DownloadResultCallback {
    final PersonalPhotoFragment personalFragment;
    final boolean downloadInBackground;
    final List selectedFiles;

    DownloadResultListener(PersonalPhotoFragment fragment, boolean inBackground, List files) {
        this.personalFragment = fragment;
        this.downloadInBackground = inBackground;
        this.selectedFiles = files;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // The save-path message is built first and only replaced when downloadInBackground is
            // true.
            String toastMessage = "文件下载完成后将保存到" + StorageManager2.getInstance().getSavePath(null) + "目录";
            if (this.downloadInBackground) {
                toastMessage = "添加到传输列表，未开始下载";
            }
            CommonUtils.showToast(this.personalFragment.mContext, toastMessage);
            this.personalFragment.animatePhotosOut(this.personalFragment.listView, this.selectedFiles);
            this.personalFragment.exitEditMode();
            Map<String, Object> map = new HashMap<>();
            map.put("fileCount", this.selectedFiles.size());
            CommonUtils.recordUserAction("DownloadCloudPhotoActivity", map);
        } else {
            Toast.makeText(this.personalFragment.mContext, "操作失败", Toast.LENGTH_SHORT).show();
            this.personalFragment.exitEditMode();
        }
    }
}
