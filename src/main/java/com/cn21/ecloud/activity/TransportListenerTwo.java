package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

/**
 * Keeps the transport activity's top bar and footer in step with the list mode, updating the top
 * bar before the footer.
 */
class TransportListenerTwo implements ModeChangeListener {
    final TransportActivityV2 activity;

    TransportListenerTwo(TransportActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ListMode mode) {
        activity.switchTopBarMode(mode);
        activity.switchFooterMode(mode);
    }
}
