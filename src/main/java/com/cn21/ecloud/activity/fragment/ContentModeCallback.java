/*
 * Relays list mode changes from the family photo fragment to the host: the top bar and the result
 * callback see every mode, but the footer sees only EDIT and NORMAL.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.common.base.ModeChangeListener;

class ContentModeCallback implements ModeChangeListener {
    final CloudPhotosFragment host;

    ContentModeCallback(CloudPhotosFragment cloudPhotosFragment) {
        this.host = cloudPhotosFragment;
    }

    @Override // com.cn21.ecloud.common.base.ModeChangeListener
    public void onModeChanged(ModeChangeListener.ListMode mode) {
        this.host.applyTopbarMode(mode);
        if (mode == ModeChangeListener.ListMode.EDIT || mode == ModeChangeListener.ListMode.NORMAL) {
            this.host.applyFooterMode(mode);
        }
        this.host.notifyContentMode(mode);
    }
}
