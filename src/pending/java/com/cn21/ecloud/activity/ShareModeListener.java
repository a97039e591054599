/*
 * Relays list mode changes to the share screen, updating its edit controls first and then its top
 * header for the same mode.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class ShareModeListener implements ModeChangeListener {
    final ShareActivityNew shareActivity;

    ShareModeListener(ShareActivityNew shareActivityNew) {
        this.shareActivity = shareActivityNew;
    }

    @Override
    public void onModeChanged(ModeChangeListener.ListMode mode) {
        shareActivity.editControl(mode);
        shareActivity.topHeadControl(mode);
    }
}
