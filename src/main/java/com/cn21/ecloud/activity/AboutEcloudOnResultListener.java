/*
 * Restores the about screen's log-upload controls when a log upload finishes, then has the
 * activity report whether it succeeded.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.diagnostics.LogUploader;

class AboutEcloudOnResultListener implements LogUploader.ResultListener {

    final AboutEcloudActivity activity;

    AboutEcloudOnResultListener(AboutEcloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        activity.uploadLogLayout.setEnabled(true);
        activity.uploadLogingText.setText("请在客服指导下使用");
        activity.showUploadResult(success);
    }
}
