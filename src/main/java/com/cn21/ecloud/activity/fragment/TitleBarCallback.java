/*
 * Relays every list mode from the personal photo fragment to the host's top bar, footer and result
 * callback, in that order.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.common.base.ModeChangeListener;

class TitleBarCallback implements ModeChangeListener {
    final CloudPhotosFragment host;

    TitleBarCallback(CloudPhotosFragment cloudPhotosFragment) {
        this.host = cloudPhotosFragment;
    }

    @Override // com.cn21.ecloud.common.base.ModeChangeListener
    public void onModeChanged(ModeChangeListener.ListMode mode) {
        this.host.applyTopbarMode(mode);
        this.host.applyFooterMode(mode);
        this.host.notifyContentMode(mode);
    }
}
