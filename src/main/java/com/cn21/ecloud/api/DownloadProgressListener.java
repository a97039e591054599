/*
 * Passes download agent progress to the owning task's publishProgress as content length, position
 * and read count; onStart is ignored. DownloadTask.onProgressUpdate uses only the first two
 * values.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.netapi.DownloadAgent;

class DownloadProgressListener implements DownloadAgent.DownloadListener2 {
    final AppUpdate.DownloadTask progressTask;

    DownloadProgressListener(AppUpdate.DownloadTask progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void onProgress(DownloadAgent agent, long position, long readCount) {
        progressTask.publishProgress(agent.getContentLength(), position, readCount);
    }

    @Override
    public void onStart(DownloadAgent agent) {
        //do nothing;
    }
}
