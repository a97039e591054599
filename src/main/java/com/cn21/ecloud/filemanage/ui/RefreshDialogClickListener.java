/*
 * Shows the fragment's shared loading dialog, creating it on first use, and then refreshes the
 * list. Since the dialog is stored on the fragment, every later click reuses the same instance.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

class RefreshDialogClickListener extends DebouncedClickListener {

    final CloudFileFragment fragment;

    @Override
    public void onNoMultiClick(View view) {
        if(fragment.loadingDialog == null)
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        fragment.loadingDialog.show();
        fragment.refreshList();
    }

    RefreshDialogClickListener(CloudFileFragment cloudfilefragment) {
        super();
        fragment = cloudfilefragment;
    }
}
