/*
 * Confirm-button handler for the cancel-share dialog. It closes the dialog, then passes the files
 * to ShareSentFragment.cancelShares, which starts CancelShareTask.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

import java.util.List;

/**
 * 确认取消分享的点击监听
 */
class ConfirmCancelListener implements View.OnClickListener {

    ShareSentFragment ownerFragment; 
    final ConfirmDialog dialog;
    /**
     * The list built by showCancelShareDialog, passed on unchanged.
     */
    final List files;

    public ConfirmCancelListener(ShareSentFragment f, ConfirmDialog dialog, List files) {
        this.ownerFragment = f;
        this.dialog = dialog;
        this.files = files;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ownerFragment.cancelShares(files);
    }
    
}
