/*
 * On a successful download, sends message code 0 to the activity's handler and records a
 * doc_download event; failures are ignored here.
 */
package com.cn21.ecloud.activity;

import android.os.Message;

import com.cn21.ecloud.api.OpenDownloadProcess;
import com.cn21.ecloud.utils.CommonUtils;

class OpeningDownloadCallback implements OpenDownloadProcess.DownloadCallback {
    final OpeningDownloadActivity activity;

    OpeningDownloadCallback(OpeningDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Code 0 is the only case OpeningDownloadHandler acts on, switching the screen to its
        // finished state.
        Message message = new Message();
        message.what = 0;
        this.activity.mHandler.sendMessage(message);
        CommonUtils.trackEvent("doc_download", null);
    }

    @Override
    public void onFailure() {
    }
}
