package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

/**
 * When the list mode changes, updates the transport activity's top bar and then its footer to
 * match the new mode.
 */
class TransportListenerOne implements ModeChangeListener {
    final TransportActivityV2 activity;

    TransportListenerOne(TransportActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ListMode mode) {
        activity.switchTopBarMode(mode);
        activity.switchFooterMode(mode);
    }
}
