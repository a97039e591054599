/*
 * Plain click handler whose only effect is to dismiss the ConfirmDialog it was built with. It
 * takes no other action on the fragment.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmDismissClickListener implements android.view.View.OnClickListener {

    final CloudFileFragment fragment;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    ConfirmDismissClickListener(CloudFileFragment cloudfilefragment, ConfirmDialog confirmdialog) {
        super();
        fragment = cloudfilefragment;
        dialog = confirmdialog;
    }
}
