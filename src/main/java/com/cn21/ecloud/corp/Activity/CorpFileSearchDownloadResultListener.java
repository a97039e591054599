/*
 * Shows a toast for a download request's result. Success names the download directory from
 * StorageManager2, or gives a queued-but-not-started message when addToQueueOnly is set. Failure
 * shows an operation-failed message.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

class CorpFileSearchDownloadResultListener implements  DownloadManager.DownloadResultCallback {
    final CorpFileSearchActivity activity;
    final boolean addToQueueOnly;

    CorpFileSearchDownloadResultListener(CorpFileSearchActivity activity, boolean addToQueueOnly) {
        this.activity = activity;
        this.addToQueueOnly = addToQueueOnly;
    }

    @Override
    public void onResult(boolean flag) {
        if (flag) {
            String content = "文件下载完成后将保存到" + StorageManager2.getInstance().getDownloadPath(null) + "目录";
            // The path message is built first and then replaced, so the queued message wins.
            if (this.addToQueueOnly)
                content = "添加到传输列表，未开始下载";
            CommonUtils.showToast(activity, content);
        } else {
            CommonUtils.showToast(activity, "操作失败");
        }
    }
}
