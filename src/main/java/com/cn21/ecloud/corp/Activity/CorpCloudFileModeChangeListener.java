/*
 * Forwards each list mode change to the activity, updating the content area first and then the
 * footer.
 */
package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class CorpCloudFileModeChangeListener implements ModeChangeListener {
    final CorpCloudFileActivity activity;

    CorpCloudFileModeChangeListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ListMode mode) {
        activity.applyModeToContent(mode);
        activity.applyFooterMode(mode);
    }
}
