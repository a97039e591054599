/*
 * Retry button on the download-failure prompt: closes the prompt, sets the check's upgrade field
 * to "0", and restarts the download with force set so any cached file is ignored, reporting to a
 * new dialog callback for the same activity.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.ui.ConfirmDialog;

class RetryClickListener implements View.OnClickListener {
    final AppUpdate.DialogUpdateCallback owner;
    final ConfirmDialog dialog;
    final ClientVersionCheck check;

    RetryClickListener(AppUpdate.DialogUpdateCallback owner, ConfirmDialog dialog, ClientVersionCheck
            check) {
        this.owner = owner;
        this.dialog = dialog;
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        check.upgrade = "0";
        AppUpdate.startDownload(true, check, AppUpdate.createCallback(owner.activity, check));
    }
}
