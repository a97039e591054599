/*
 * Runnable wrapper around hideTransferHeader() on GroupFileAndDynamicActivity, so the call can be
 * posted and run later.
 */
package com.cn21.ecloud.activity;

class GroupFileAndDynamicHideHeaderRunnable implements Runnable {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicHideHeaderRunnable(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void run() {
        this.activity.hideTransferHeader();
    }
}
