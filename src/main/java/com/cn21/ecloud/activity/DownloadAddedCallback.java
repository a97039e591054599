/*
 * Callback for a download request made by the picture page. A true result shows a toast saying the
 * file was added to the download tasks, and false is ignored.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.utils.CommonUtils;

class DownloadAddedCallback implements DownloadManager.DownloadResultCallback {
    final DisplayMyPic picPage;

    DownloadAddedCallback(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            CommonUtils.showToast(picPage, "已添加到下载任务");
        }
    }
}
