/*
 * Used as the second listener of the network change dialog. It still passes the files to
 * downloadFilesTo, with true as the last argument. A toast then says they were added to the
 * transfer list without starting.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class CorpFileSearchNetChangeCancelListener implements View.OnClickListener {
    final CorpFileSearchDownloadDialogClickListener parentListener;

    CorpFileSearchNetChangeCancelListener(CorpFileSearchDownloadDialogClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        this.parentListener.activity.downloadFilesTo(this.parentListener.files, this.parentListener.path, true);

        CommonUtils.showToast(this.parentListener.activity, "添加到传输列表，未开始下载");
    }
}
