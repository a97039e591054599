/*
 * Confirm button of the batch dialog. It passes the list given at construction to
 * saveToPersonalCloud and then dismisses the dialog.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class ShareBatchConfirmListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final List files;
    final CorpShareFileFragment fragment;

    ShareBatchConfirmListener(CorpShareFileFragment corpsharefilefragment, List list, ConfirmDialog confirmdialog) {
        fragment = corpsharefilefragment;
        files = list;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view) {
        fragment.saveToPersonalCloud(files);
        dialog.dismiss();
    }
}
