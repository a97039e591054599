/*
 * Passes each list mode change to the activity, updating the top area first and then the footer.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class CorpMainModeChangeListener implements ModeChangeListener {
    final CorpMainActivity activity;

    CorpMainModeChangeListener(CorpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ListMode mode) {
        activity.applyTopMode(mode);
        activity.applyFooterMode(mode);
    }
}
