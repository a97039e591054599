/*
 * Reacts to a list mode change in GroupFileAndDynamicActivity by applying the new mode to the
 * display first and then to the footer.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class GroupFileAndDynamicOperationListener implements ModeChangeListener {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicOperationListener(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onModeChanged(ModeChangeListener.ListMode listMode) {
        this.activity.applyDisplayMode(listMode);
        this.activity.applyFooterMode(listMode);
    }
}
