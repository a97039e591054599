/*
 * When run, asks the activity to hide its transfer header; it holds no other state.
 */
package com.cn21.ecloud.corp.Activity;

class CorpCloudFileHideHeaderTask implements Runnable {
    final CorpCloudFileActivity activity;

    CorpCloudFileHideHeaderTask(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideTransferHeader();
    }
}
