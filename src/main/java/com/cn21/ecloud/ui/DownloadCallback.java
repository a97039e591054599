/*
 * Download listener that ImageLoadTask hands to its download call; it keeps the task that created
 * it but does nothing on start or progress events.
 */
package com.cn21.ecloud.ui;

import com.cn21.ecloud.netapi.DownloadAgent;

class DownloadCallback implements DownloadAgent.DownloadListener2 {

    final ImageLoadTask task;

    DownloadCallback(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onStart(DownloadAgent sender) {

    }

    @Override
    public void onProgress(DownloadAgent sender, long done, long total) {

    }
}
