package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

/**
 * On a list mode change, switches the transport activity's top bar first and its footer second to
 * the new mode.
 */
class TransportListenerThree implements ModeChangeListener {
    final TransportActivityV2 activity;

    TransportListenerThree(TransportActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ListMode mode) {
        activity.switchTopBarMode(mode);
        activity.switchFooterMode(mode);
    }
}
