/*
 * Same relay as the other mode listener: each list mode change updates the share screen's edit
 * controls, then its top header, in that order.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class ShareModeListenerAlt implements ModeChangeListener {
    final ShareActivityNew shareActivity;

    ShareModeListenerAlt(ShareActivityNew shareActivityNew) {
        this.shareActivity = shareActivityNew;
    }

    @Override
    public void onModeChanged(ModeChangeListener.ListMode mode) {
        shareActivity.editControl(mode);
        shareActivity.topHeadControl(mode);
    }
}
