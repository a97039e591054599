/*
 * Dismisses the ConfirmDialog it was built with when clicked, leaving the fragment and any
 * selection as they are.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment fragment;
    final ConfirmDialog dialog;

    DismissDialogClickListener(UnknownTimePhotoFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
