/*
 * Handles the positive button of the download confirm dialog: it closes the dialog, then downloads
 * the selection at once. While needNetTypeConfirm is set, it instead opens the network-change
 * dialog, whose two choices reuse this listener's fragment and selection.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class NetChangeConfirmClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment fragment;
    final ConfirmDialog dialog;
    final List selected;

    NetChangeConfirmClickListener(UnknownTimePhotoFragment fragment, ConfirmDialog dialog, List selected) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        // ContinueOnMobileClickListener clears this flag, so later confirms download directly.
        if (AppConfig2.needNetTypeConfirm) {
            NetChangeDialogActivity.showNetChangeDialog(fragment.getActivity(),
                    new ContinueOnMobileClickListener(this),
                    new AddToQueueOnMobileClickListener(this));
        } else
            fragment.downloadPhotos(selected, false);
    }
}
