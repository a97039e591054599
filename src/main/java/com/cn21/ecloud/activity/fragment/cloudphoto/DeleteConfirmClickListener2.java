/*
 * Dismisses a confirm dialog and then starts downloading the captured files, first going through
 * the network-change prompt when the global showNetChangeTip flag is set. NetChangeConfirmListener
 * and NetChangeCancelListener read this object's fragment and files to finish the download either
 * way.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

class DeleteConfirmClickListener2 implements View.OnClickListener {
    final FamilyPictureFragment fragment;
    final ConfirmDialog dialog;
    final List files;

    DeleteConfirmClickListener2(FamilyPictureFragment fragment, ConfirmDialog dialog, List files) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.files = files;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (AppConfig2.showNetChangeTip) {
            NetChangeDialogActivity.showNetChangeDialog(this.fragment.getActivity(), new NetChangeConfirmListener(this), new NetChangeCancelListener(this));
        } else {
            // No prompt is needed, so the download starts at once with false as the second
            // argument.
            this.fragment.downloadFiles(this.files, false);
        }
    }
}
