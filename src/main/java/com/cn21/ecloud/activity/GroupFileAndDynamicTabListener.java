/*
 * Handles a tab selection. It records the index as sourceType before the calls below, and titles
 * the screen with the group name on tab 1 or with pendingTitle otherwise. It then forwards the
 * index to contentTabs, refreshes the top content and animates the upload button.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.activity.fragment.BaseUploadMenuFragment;

class GroupFileAndDynamicTabListener implements BaseUploadMenuFragment.OnTabSelectedListener {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicTabListener(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onTabSelected(int i) {
        this.activity.sourceType = i;
        if (i == 1) {
            this.activity.updateTitle(this.activity.groupSpace.groupName);
        } else {
            this.activity.updateTitle(this.activity.pendingTitle);
        }
        this.activity.contentTabs.onTabSelected(i);
        this.activity.refreshTopContent();
        this.activity.animateUploadButton();
    }
}
