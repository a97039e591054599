package com.cn21.ecloud.home;

import com.cn21.ecloud.common.base.ModeChangeListener;

/**
 * Edit mode changes of the gateway file page: the gateway screen swaps its title and footer bars.
 */
class GatewayFileCallback implements ModeChangeListener {
    final GatewayManagerActivity activity;

    GatewayFileCallback(GatewayManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ListMode mode) {
        if (mode != ListMode.EDIT && mode != ListMode.NORMAL) {
            return;
        }
        activity.switchEditView(activity.gatewayFileFragment, mode);
        activity.switchFooterView(activity.gatewayFileFragment, mode);
    }
}
