/*
 * Confirm handler for a download prompt: closes the dialog, then either downloads the files at
 * once or, while the global flag asks for a network-change check, shows a second dialog whose two
 * choices are NetworkAllowListener and NetworkQueueListener.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class NetworkWarningConfirmListener implements View.OnClickListener {
    final PersonalPhotoFragment personalFragment;
    final ConfirmDialog dialog;
    final List fileList;

    NetworkWarningConfirmListener(PersonalPhotoFragment fragment, ConfirmDialog dialog, List list) {
        this.personalFragment = fragment;
        this.dialog = dialog;
        this.fileList = list;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // AppConfig2.needNetChangeConfirm is shared static state that NetworkAllowListener clears.
        if (AppConfig2.needNetChangeConfirm) {
            NetChangeDialogActivity.showNetChangeDialog(this.personalFragment.getActivity(), new NetworkAllowListener
                    (this), new NetworkQueueListener(this));
        } else {
            this.personalFragment.downloadPhotos(this.fileList, false);
        }
    }
}
