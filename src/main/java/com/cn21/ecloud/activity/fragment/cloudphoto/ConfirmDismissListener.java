/*
 * Click handler that closes the ConfirmDialog it was built with and changes no other state.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

class ConfirmDismissListener implements View.OnClickListener {
    final PersonalPhotoFragment personalFragment;
    final ConfirmDialog dialog;

    ConfirmDismissListener(PersonalPhotoFragment fragment, ConfirmDialog dialog) {
        this.personalFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
