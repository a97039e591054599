/*
 * Closes the confirm dialog it was built with when clicked, and takes no further action on the
 * fragment or its files.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmDismissListener2 implements View.OnClickListener {
    final FamilyPictureFragment fragment;
    final ConfirmDialog dialog;

    ConfirmDismissListener2(FamilyPictureFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
