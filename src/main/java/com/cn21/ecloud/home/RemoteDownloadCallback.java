package com.cn21.ecloud.home;

import com.cn21.ecloud.common.base.ModeChangeListener;

/**
 * Edit mode changes of the remote download page: the gateway screen swaps its title and footer bars.
 */
class RemoteDownloadCallback implements ModeChangeListener {
    final GatewayManagerActivity activity;

    RemoteDownloadCallback(GatewayManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ListMode mode) {
        if (mode != ListMode.EDIT && mode != ListMode.NORMAL) {
            return;
        }
        activity.switchEditView(activity.remoteDownloadFragment, mode);
        activity.switchFooterView(activity.remoteDownloadFragment, mode);
    }
}
