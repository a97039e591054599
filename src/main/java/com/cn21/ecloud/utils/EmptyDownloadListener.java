/*
 * Download listener with no-op start and progress callbacks, which FileDownloadTask passes to its
 * download call so that no progress is shown.
 */
package com.cn21.ecloud.utils;

import com.cn21.ecloud.netapi.DownloadAgent;

class EmptyDownloadListener implements DownloadAgent.DownloadListener2 {
    final FileDownloadTask task;

    EmptyDownloadListener(FileDownloadTask t) {
        this.task = t;
    }

    @Override
    public void onStart(DownloadAgent downloadAgent) {

    }

    @Override
    public void onProgress(DownloadAgent downloadAgent, long loaded, long total) {

    }
}
