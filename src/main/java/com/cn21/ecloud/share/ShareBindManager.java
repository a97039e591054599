package com.cn21.ecloud.share;

import com.cn21.ecloud.ui.dialog.LoadingDialog;

/**
 * Plain stand-in for the share page's account-binding service: binding is not offered, so
 * startBind reports that the user cancelled it.
 */
public class ShareBindManager {

    public interface OnBindListener {
        void onBindCancel();

        void onBindConfirm();
    }

    private final OnBindListener listener;
    private final LoadingDialog loadingDialog;

    public ShareBindManager(OnBindListener listener, LoadingDialog loadingDialog) {
        this.listener = listener;
        this.loadingDialog = loadingDialog;
    }

    public void startBind() {
        if (listener != null) {
            listener.onBindCancel();
        }
    }
}
