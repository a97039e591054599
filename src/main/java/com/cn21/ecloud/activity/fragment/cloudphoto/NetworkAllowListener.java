/*
 * Chosen when the user allows the current network: clears the global confirm flag so later prompts
 * are skipped, then starts an immediate download of the held file list.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class NetworkAllowListener implements View.OnClickListener {
    final NetworkWarningConfirmListener warningHolder;

    NetworkAllowListener(NetworkWarningConfirmListener holder) {
        this.warningHolder = holder;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.needNetChangeConfirm = false;
        this.warningHolder.personalFragment.downloadPhotos(this.warningHolder.fileList, false);
    }
}
