/*
 * Works like ConfirmDismissClickListener but goes through DebouncedClickListener's onNoMultiClick.
 * Its only effect is to dismiss the ConfirmDialog it was built with.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DismissDialogClickListener2 extends DebouncedClickListener {

    final CloudFileFragment fragment;
    final ConfirmDialog dialog;

    @Override
    public void onNoMultiClick(View view) {
        dialog.dismiss();
    }

    DismissDialogClickListener2(CloudFileFragment cloudfilefragment, ConfirmDialog confirmdialog) {
        super();
        fragment = cloudfilefragment;
        dialog = confirmdialog;
    }
}
