/*
 * Handles the download-finished message (code 0) by switching the screen to its finished state and
 * opening the file when its format is supported.
 */
package com.cn21.ecloud.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OpeningDownloadHandler extends Handler {

    final OpeningDownloadActivity activity;

    OpeningDownloadHandler(OpeningDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The progress text, bar and pause button are hidden, and the open button is shown.
            activity.mTextDownInfo.setVisibility(View.GONE);
            activity.mBtnOpenDoc.setVisibility(View.VISIBLE);
            activity.mDownProgress.setVisibility(View.INVISIBLE);
            activity.mBtnPause.setVisibility(View.INVISIBLE);
            // The downloader is cancelled once the download has finished, with a null check for
            // when no downloader is set.
            if (activity.downloader != null) {
                activity.downloader.cancelDownload();
            }
            // For an unsupported format the file is not opened automatically, and the open button
            // stays visible.
            if (activity.isSupportedFormat()) {
                activity.openLocalFile(activity.localPath);
            }
        }
    }
}
