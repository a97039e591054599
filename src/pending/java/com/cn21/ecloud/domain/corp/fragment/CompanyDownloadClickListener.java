/*
 * Handles the confirm button of a company-file download dialog. It closes the dialog and asks
 * TransferListHelper whether the chosen files can be downloaded. CompanyDownloadCallback then
 * queues the files on the fragment, and an analytics event is recorded.
 */
package com.cn21.ecloud.domain.corp.fragment;

import android.view.View;

import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.List;

class CompanyDownloadClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment fragment;
    final ConfirmDialog dialog;
    final List files;
    final String savePath;

    CompanyDownloadClickListener(CorpCompanyFileFragment pthis, ConfirmDialog dialog, List files, String savePath) {
        this.fragment = pthis;
        this.dialog = dialog;
        this.files = files;
        this.savePath = savePath;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the check starts, so it is gone whichever result comes back.
        dialog.dismiss();
        TransferListHelper helper = new TransferListHelper();
        helper.setFiles(FileUtils2.convertList(files));
        // The callback reads fragment, files and savePath from this listener when the result
        // arrives.
        helper.checkCanDownload(fragment.getActivity(), new CompanyDownloadCallback(this));
        ToastUtils.trackEvent("corp_downloadCompanyFile", null);
    }
}
