/*
 * Click listener that dismisses the confirm dialog it was built with and takes no other action on
 * the fragment.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissClickListener implements View.OnClickListener {
    final HomeCloudFileFragment fragment;
    final ConfirmDialog dialog;

    DismissClickListener(HomeCloudFileFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
