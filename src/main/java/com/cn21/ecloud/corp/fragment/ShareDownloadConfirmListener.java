/*
 * Confirm button of the download dialog, holding the files and the target path. After dismissing
 * the dialog, it either shows the network-change prompt or transfers at once. The prompt appears
 * when AppConfig2.needNetChangeConfirm is set and is wired to NetChangeContinueListener and
 * NetChangeQueueListener; otherwise transferFiles runs with false.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class ShareDownloadConfirmListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final List files;
    final CorpShareFileFragment fragment;
    final String path;

    ShareDownloadConfirmListener(CorpShareFileFragment corpsharefilefragment, ConfirmDialog confirmdialog, List list, String s) {
        fragment = corpsharefilefragment;
        dialog = confirmdialog;
        files = list;
        path = s;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (AppConfig2.needNetChangeConfirm) {
            NetChangeDialogActivity.showNetChangeDialog(fragment.getActivity(), new NetChangeContinueListener(this), new NetChangeQueueListener(this));
        }
        else {
            fragment.transferFiles(files, path, false);
        }
        // The event is logged in both branches, before the user answers any network prompt.
        CommonUtils.trackEvent("corp_downloadShareFile", null);
    }
}
