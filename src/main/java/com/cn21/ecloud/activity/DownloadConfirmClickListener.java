/*
 * When the confirm dialog is clicked, dismisses it, turns the held items into a download list and
 * submits it through a new TransferListHelper, then logs an analytics event. The result comes back
 * later in QueueCallback, which reads activity, items and path from this listener's fields.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.List;

class DownloadConfirmClickListener implements View.OnClickListener {
    final OpeningUnZipActivity activity;
    final ConfirmDialog dialog;
    final List items;
    final String path;

    DownloadConfirmClickListener(OpeningUnZipActivity activity, ConfirmDialog dialog, List items, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        TransferListHelper transferListHelper = new TransferListHelper();
        transferListHelper.setDownloadList(FileUtils2.toDownloadList(this.items));
        // The helper reports asynchronously, so this method returns before the outcome is known;
        // QueueCallback handles it.
        transferListHelper.addToTransferList(this.activity, new QueueCallback(this));
        ToastUtils.logEvent("corp_downloadCompanyFile", null);
    }
}
