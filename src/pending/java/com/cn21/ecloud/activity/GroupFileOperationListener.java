/*
 * On a list mode change in GroupFileActivity, passes the new mode to
 * refreshGroupMemberFragmentLayout first and then to applyFooterMode.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class GroupFileOperationListener implements ModeChangeListener {
    final GroupFileActivity activity;

    GroupFileOperationListener(GroupFileActivity groupFileActivity) {
        this.activity = groupFileActivity;
    }

    @Override
    public void onModeChanged(ModeChangeListener.ListMode listMode) {
        this.activity.refreshGroupMemberFragmentLayout(listMode);
        this.activity.applyFooterMode(listMode);
    }
}
