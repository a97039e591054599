/*
 * Confirm button of the delete dialog. It hands the list given at construction to
 * copyFilesToCloud, dismisses the dialog, then logs the corp_deleteShareFile event with no extra
 * data.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class ShareDeleteConfirmListener implements View.OnClickListener {
    final List files;
    final ConfirmDialog dialog;
    final CorpShareFileFragment fragment;

    ShareDeleteConfirmListener(CorpShareFileFragment corpsharefilefragment, List list, ConfirmDialog confirmdialog) {
        fragment = corpsharefilefragment;
        files = list;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        fragment.copyFilesToCloud(files);
        dialog.dismiss();
        CommonUtils.trackEvent("corp_deleteShareFile", null);
    }
}
